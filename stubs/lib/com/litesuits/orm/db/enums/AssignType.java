// Stand-in for LiteOrm's primary-key assignment kinds (com.litesuits.orm.db.enums.AssignType).
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The object carries its own key. */
    BY_MYSELF,
    /** SQLite numbers the row; the key field must be int or long. */
    AUTO_INCREMENT
}
