package com.veldetro.project.gxapp.model.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson: JSON text to beans.
 */
public class FAST {

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
