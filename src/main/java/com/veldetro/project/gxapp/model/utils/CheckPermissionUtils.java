/*
 * Collects whichever of two runtime permissions, camera and reading external storage, the context
 * has not yet been granted, so a caller can request exactly those before scanning.
 */
package com.veldetro.project.gxapp.model.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions the QR scanner needs.
 */
public class CheckPermissionUtils {
    private static String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Returns the permissions not yet granted; empty when all are.
     */
    public static String[] checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // A zero-length array passed to toArray makes a new String[] sized to the list, so a fully
        // granted state gives a zero-length array rather than null.
        return missing.toArray(new String[0]);
    }
}
