/*
 * Shows a QR image: the title comes from MyApplication.QRCodeStr, and Glide loads the image from
 * MyApplication.isQRUrl.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.base.BaseActivity;

public class QRActivity extends BaseActivity {
    private Bitmap mBitmap;


    ImageView qrCode;

    @Override
    protected int getLayout() {
        return R.layout.activity_qr;
    }

    @Override
    public void initView() {
        qrCode = (ImageView) findViewById(R.id.qr_code);
        setCenterTitle(MyApplication.QRCodeStr);
    }

    @Override
    public void initData() {

        createCode();

    }

    /**
     * The image is fetched again each time initData runs.
     */
    private void createCode() {

        //使用Glide加载二维码图片
        Glide.with(this).load(MyApplication.isQRUrl).into(qrCode);

    }

}
