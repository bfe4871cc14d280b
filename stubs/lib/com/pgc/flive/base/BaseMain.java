// Stand-in for the PGC FLive SDK (com.pgc.flive.base): the envelope of a successful answer.
package com.pgc.flive.base;

public class BaseMain<T> {
    private final int code;
    private final String msg;
    private final T params;

    public BaseMain(int code, String msg, T params) {
        this.code = code;
        this.msg = msg;
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getParams() {
        return params;
    }
}
