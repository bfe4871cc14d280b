package com.ixnevex.umeng_social_sdk_res_lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Debug logs of sign-in and share results, written as small text files in the app's cache
 * folder. Nothing here ever throws; before initPackage has run nothing is written.
 */
public class FileUtil {
    static final String TAG = "FileUtil";

    /** The log folder with a trailing separator; empty until initPackage has run. */
    public static String CACHE = "";

    /** Points CACHE at the app's external cache folder, or its internal one if there is none. */
    public static void initPackage(Context context) {
        try {
            File dir = context.getExternalCacheDir();
            // getExternalCacheDir returns null when external storage is unavailable; the internal
            // cache is the fallback.
            if (dir == null) {
                dir = context.getCacheDir();
            }
            // With both null, CACHE stays "" and every later write is skipped as relative.
            if (dir != null) {
                CACHE = dir.getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
            Log.w(TAG, "no cache folder", e);
        }
    }

    /** Writes content to the file fileName in CACHE, replacing what was there. */
    public static void saveData(String content, String fileName) {
        saveTextFile(CACHE + fileName, content);
    }

    /**
     * Writes text (or "null") to path, replacing what was there. A relative path (CACHE was
     * still empty when it was built) is skipped.
     */
    public static void saveTextFile(String path, String text) {
        // Before initPackage, CACHE + fileName is a bare relative name, so this check is what
        // keeps writes off.
        if (path == null || !new File(path).isAbsolute()) {
            return;
        }
        Writer out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
            out.write(String.valueOf(text));
        } catch (Exception e) {
            Log.w(TAG, "could not write " + path, e);
        } finally {
            // out is null if opening failed; a failing close is swallowed so this method never
            // throws.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
