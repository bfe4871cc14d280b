package com.veldetro.project.gxapp.model.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Size and clearing of Glide's image cache.
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    /**
     * Lazy and unsynchronized; the class holds no other state, so duplicate instances behave
     * alike.
     */
    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * Clears the memory cache now and the disk cache on a worker thread, as Glide requires.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }.start();
    }

    /**
     * The disk cache size in megabytes, such as "1.25M".
     */
    public String getCacheSize(Context context) {
        // Measures only Glide's default disk-cache folder inside the cache dir, not the rest of
        // it.
        long size = getFolderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
        // Example: 1310720 bytes / 1024 / 1024 = 1.25, shown as "1.25M".
        return String.format("%.2fM", size / 1024f / 1024f);
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a missing folder; a missing one has length 0.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
