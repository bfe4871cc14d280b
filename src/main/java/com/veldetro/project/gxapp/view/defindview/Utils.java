package com.veldetro.project.gxapp.view.defindview;

import android.hardware.Camera;

/**
 * Device checks for the live screens.
 */
public class Utils {

    /**
     * True when the camera can be opened now: no permission, no camera or a camera held by
     * another app all give false. The camera is released again at once.
     */
    @SuppressWarnings("deprecation")
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            // Camera.open() returns null when the device has no back-facing camera, and it throws
            // when the camera cannot be opened.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            // Released in finally on every path, so the check never keeps the camera from the
            // caller.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
