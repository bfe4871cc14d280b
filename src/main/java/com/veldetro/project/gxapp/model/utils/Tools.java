package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and image picking.
 */
public class Tools {

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Opens the image picker for up to photoCount images; the result comes back with requestCode
     * and the chosen paths as the string list extra "SELECTED_PHOTOS".
     */
    public static void startPhotoPicker(Activity activity, int photoCount, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
