// Stand-in for the PGC FLive SDK (com.pgc.flive.base): a request's answer; onSuccess or tips (a refusal with code and message) or onError, then onCompleted.
package com.pgc.flive.base;

public interface BaseCallBack<T> {
    void onSuccess(T t);

    void onError(String message);

    void tips(int code, String message);

    void onCompleted();
}
