package com.veldetro.project.gxapp.model.api.params;

import org.xutils.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

/**
 * Request parameters with a sign. It declares no fields, because xUtils sends every non-transient
 * field of a RequestParams subclass as a parameter.
 */
public class MyRequestParams extends RequestParams {

    public MyRequestParams(String url) {
        super(url);
    }

    /**
     * Adds "sign", the MD5 of the map's key=value pairs joined with "&" in key order.
     */
    public void setSign(SortedMap<Object, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue()));
        }
        addParameter("sign", md5(sb.toString()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff and %02x give two lower-case hex digits per byte, 32 characters for an
                // MD5 digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
