package com.veldetro.project.gxapp.model.api;

/**
 * Builds every request URL from one host setting. It defaults to this machine's loopback, where
 * the server stand-in listens; setHost points all bases at another server.
 */
public class BaseApi {
    private static String host = "http://127.0.0.1:8610/";
    //地图文章列表
    public static String base_map = host;

    public static void setHost(String host) {
        BaseApi.host = host;
        // base_map copied host at class load, so it must be reset here or it keeps the old server.
        base_map = host;
    }

    public static String getOuterAbsoluteUrl(String url) {
        return host + url;
    }

    public static String getCMSUrl(String url) {
        return host + url;
    }
}
