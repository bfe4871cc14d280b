// Stand-in for the PGC FLive SDK (com.pgc.flive.model): one page of a list and the total count.
package com.pgc.flive.model;

public class ResponseList<T> {
    private final int total;
    private final T list;

    public ResponseList(int total, T list) {
        this.total = total;
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public T getList() {
        return list;
    }
}
