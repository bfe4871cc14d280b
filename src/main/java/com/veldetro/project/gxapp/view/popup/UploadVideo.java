/*
 * Builds the upload progress popup from popup_upload_video. The caller sets the video path once
 * per upload with setImage and then feeds setProcess with fractions as the upload runs. The
 * thumbnail, the bar and the percent label are looked up once in the constructor, and the close
 * text view is handed to the base class as its tap-to-dismiss view.
 */
package com.veldetro.project.gxapp.view.popup;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

/**
 * Upload progress over the screen: the video's thumbnail, a progress bar with its percentage and
 * a close button.
 */
public class UploadVideo extends BasePopupWindow {

    private ImageView ivThumb;
    private ProgressBar pbUpload;
    private TextView tvPercent;

    public UploadVideo(Context context) {
        super(context);
        ivThumb = (ImageView) findViewById(R.id.iv_upload_video_thumb);
        pbUpload = (ProgressBar) findViewById(R.id.pb_upload_video);
        tvPercent = (TextView) findViewById(R.id.tv_upload_video_percent);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_upload_video);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.tv_upload_video_close);
    }

    /**
     * Shows a frame of the local video and resets the progress for the new upload.
     */
    public void setImage(String localVideoPath) {
        // Zeroing first keeps the previous upload's percentage from showing beside the new
        // thumbnail.
        setProcess(0);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .centerCrop();
        // A null path throws NullPointerException in the File constructor; the default icon shows
        // while Glide loads and if loading fails.
        Glide.with(getContext()).load(Uri.fromFile(new File(localVideoPath))).apply(options).into(ivThumb);
    }

    /**
     * @param fraction the uploaded part, 0..1
     */
    public void setProcess(float fraction) {
        // Truncates, then clamps: 0.456 gives 45 and "45%", 1.2 gives 120 clamped to 100, -0.1
        // gives 0, and NaN casts to 0.
        int percent = Math.max(0, Math.min(100, (int) (fraction * 100)));
        pbUpload.setProgress(percent);
        tvPercent.setText(percent + "%");
    }
}
