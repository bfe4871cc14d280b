/*
 * Scans a QR code with a zxing CaptureFragment placed in fl_my_container, and opens the decoded
 * text in H5Activity. Permissions from CheckPermissionUtils are requested before the scanner
 * fragment is added. Permission results are forwarded to EasyPermissions, which calls the granted
 * and denied callbacks. cameraTask opens a gallery picker once the camera permission is held.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.widget.FrameLayout;

import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.CheckPermissionUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class QRCodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks  {
    /**
     * Request code used by cameraTask's gallery pick.
     */
    public static final int REQUEST_IMAGE = 112;
    public static final int REQUEST_CAMERA_PERM = 101;
    FrameLayout flMyContainer;




    @Override
    protected int getLayout() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initView() {
        setCenterTitle(MyApplication.QRStr);
        flMyContainer = (FrameLayout) findViewById(R.id.fl_my_container);
        // Only asks for the permissions that are still missing; the fragment is added right after,
        // without waiting for the answer.
        initPermission();
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);

        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

    }

    @Override
    public void initData() {



    }

    @Override
    public void errorBack(String error, int what) {
        mToast(error);
        finish();
        super.errorBack(error, what);
    }

    //二维码解析回调函数
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // An empty result leaves the scanner open; any other text is handed to H5Activity as
            // is, and this screen closes.
            if (!result.equals("")){
                openActivity(H5Activity.class,result);
                QRCodeActivity.this.finish();
            }

        }

        @Override
        public void onAnalyzeFailed() {
            mToast("失败了");
        }
    };
    private void initPermission() {


        String[] permissions = CheckPermissionUtils.checkPermission(this);

        //还有未获取的权限时才去申请
        if (permissions.length != 0) {
            // Uses request code 100, not REQUEST_CAMERA_PERM, so EasyPermissions does not run
            // cameraTask when this request is answered.
            ActivityCompat.requestPermissions(this, permissions,
                    100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the method annotated with the matching code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask(int RequestCode) {

        // 同样的代码，如果已经有了权限，已下代码不会有任何问题
        // 如果没有之前定义的权限，则运行该行代码后会弹出权限授予对话框
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(); /*开启Pictures画面Type设定为image */
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, REQUEST_IMAGE);

        } else {
            EasyPermissions.requestPermissions(this, "需要请求camera权限",
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }


    }





    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "当前App需要申请camera权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null /* click listener */)
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
