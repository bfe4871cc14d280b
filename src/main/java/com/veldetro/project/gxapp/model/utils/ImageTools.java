package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide loading helpers and the system crop.
 */
public class ImageTools {

    /**
     * Loads url as it is, with placeholder shown while loading and on failure.
     */
    public static void getNotCircularOptions(String url, ImageView imageView, int placeholder) {
        // One drawable serves as placeholder and error image, so a failed load looks like a
        // pending one.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    public static void displayImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void displayCircleImage(String url, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new GlideCircleTransform());
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    /**
     * Starts the system crop on uri; the cropped image is written to outPath and the result comes
     * back with requestCode.
     */
    public static void photoZoom(Activity activity, Uri uri, String outPath, int requestCode, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read a content uri it would not otherwise be granted.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // The image is not returned in the result Intent; read it from outPath.
        intent.putExtra("return-data", false);
        // outPath must be a file path the crop app can write; the result is JPEG.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
