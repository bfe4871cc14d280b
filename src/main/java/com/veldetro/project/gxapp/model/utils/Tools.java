package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import me.iwf.photopicker.PhotoPicker;

/**
 * Keyboard and image picking.
 */
public class Tools {

    /**
     * Uses the decor view's window token, so no focused view is needed.
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Opens the image picker for up to photoCount images; the result comes back with requestCode
     * and the chosen paths as the string list extra PhotoPicker.KEY_SELECTED_PHOTOS ("SELECTED_PHOTOS").
     */
    public static void startPhotoPicker(Activity activity, int photoCount, int requestCode) {
        // photoCount is an upper limit; fewer images may be picked.
        PhotoPicker.builder().setPhotoCount(photoCount).start(activity, requestCode);
    }
}
