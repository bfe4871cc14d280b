package com.veldetro.project.gxapp.model.utils;

/**
 * EventBus message carrying a value and a code telling what happened.
 */
public class EventBusUtils<T> {
    private T data;
    /**
     * Code values are agreed between poster and subscriber; none is checked here.
     */
    private int what;

    public EventBusUtils(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }
}
