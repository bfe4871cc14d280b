// Stand-in for LiteOrm's query description (com.litesuits.orm.db.assit.QueryBuilder); it always means all rows.
package com.litesuits.orm.db.assit;

/**
 * Only the class is kept; LiteOrm's builder also takes where, order and limit clauses.
 */
public class QueryBuilder<T> {
    private final Class<T> queryClass;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }
}
