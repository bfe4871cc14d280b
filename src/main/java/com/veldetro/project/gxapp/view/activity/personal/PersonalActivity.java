/*
 * Shows the signed-in user's profile: name, avatar, real-name status, a live-licence entry, and
 * QR, scan and settings entries. getData checks for a stored user and, if one exists, requests
 * profile info (code 1) and a real-name check (code 4); when no token is stored it first fetches
 * one (code 5), whose reply then triggers the check. dataBack fills userInfoBean,
 * realNameCheckBean and the isCommitReal and isCheckReal flags, and onClick reads these to decide
 * which screen or toast a tap leads to. A new avatar goes from the photo picker to a crop into
 * tempPath, then to an upload (code 2), and the new URL is stored and broadcast as event 10005.
 * The activity listens on EventBus from initData until onDestroy, and refreshes itself on login
 * and real-name events.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.HeadBean;
import com.veldetro.project.gxapp.model.beans.RealNameCheckBean;
import com.veldetro.project.gxapp.model.beans.TokenBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.beans.UserInfoBean;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.event.RealNameEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.Tools;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {

    RelativeLayout edit_name;
    ImageView imgBack;
    //用户信息
    private UserInfoBean userInfoBean;
    private RealNameCheckBean realNameCheckBean;

    ImageView userImage;
    TextView userName,userPhone,tvLogin;
    /**
     * True only after a real-name check whose status attribute is "4"; tv_license opens nothing
     * until then.
     */
    private boolean isCheckReal = false;
    /**
     * True for status "2" or "4"; once true, tapping tv_name shows a toast instead of reopening
     * RealNameActivity.
     */
    private boolean isCommitReal = false;
    /**
     * Set by getData from whether a stored user exists; gates name editing and avatar picking.
     */
    private boolean isLogin = false;
    TextView tvQRCode;
    TextView tvScan;
    TextView tvLicense;
    TextView tvName;
    TextView tv_footprint;
    TextView tv_setting;

    /**
     * Request code for the crop result; it must differ from 1, which onActivityResult uses for the
     * photo picker's result.
     */
    private final int CROP_CODE = 1000;
    /**
     * The crop writes its output here and the CROP_CODE branch uploads the file from this path, so
     * both steps must use this same constant. It is built once, when the class loads.
     */
    public static final String tempPath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempPhoto.jpg";

    /**
     * Binds the views and sends their clicks to onClick; tvLogin gets no listener, so it is only
     * an indicator.
     */
    private void inits() {
        userImage = (ImageView) findViewById(R.id.user_image);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvQRCode = (TextView) findViewById(R.id.tv_QRCode);
        tvScan = (TextView) findViewById(R.id.tv_scan);
        tvLicense = (TextView) findViewById(R.id.tv_license);
        tvName = (TextView) findViewById(R.id.tv_name);
        tv_footprint = (TextView) findViewById(R.id.tv_footprint);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        edit_name = (RelativeLayout) findViewById(R.id.edit_name);
        imgBack = (ImageView)findViewById(R.id.img_back);
        userImage.setOnClickListener(this);
        tvLicense.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tv_footprint.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        edit_name.setOnClickListener(this);

        tvQRCode.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_personal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                Tools.hideSoftInput(this);
                finish();
                break;
            case R.id.edit_name:
                if (isLogin) {
                    // userInfoBean is only filled once the code 1 response arrives. A tap before
                    // then, or after a failed response, opens the editor with an empty name.
                    openActivity(EditNameActivity.class,userInfoBean == null ? "" : userInfoBean.getNickname());
                } else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.user_image:
                if (isLogin) {
                    // The chosen photo comes back to onActivityResult under request 1, which
                    // starts the crop.
                    Tools.startPhotoPicker(this,1,1);
                } else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.tv_QRCode:
                openActivity(QRActivity.class);
                break;
            case R.id.tv_footprint:
                openActivity(FootprintActivity.class);
                break;
            case R.id.tv_license:
                // When isCheckReal is true, the last check-4 reply had a non-null attribute list,
                // because the null-list path resets the flag to false.
                if (isCheckReal) {
                    // Counts the liveStatus attributes: "1" opens LicenseActivity and "2" to "4"
                    // only show a toast. For example, one attribute with value "3" gives a toast
                    // and a count of 1, so the form is not opened below; a value outside 1 to 4
                    // also counts, so nothing happens at all.
                    int liveStatusCount = 0;
                    for (int i = 0; i < realNameCheckBean.getCommunityUserAttributeDtoList().size(); i++) {
                        if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeCode().equals("liveStatus")) {
                            liveStatusCount++;
                            if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("1")) {
                                openActivity(LicenseActivity.class);
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("2")) {
                                mToast("直播执照待审核");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("3")) {
                                mToast("直播执照审核未通过");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("4")) {
                                mToast("直播执照审核成功");
                            }
                        }
                    }
                    // No liveStatus attribute means no licence has been filed yet, so the form
                    // opens.
                    if (liveStatusCount == 0) {
                        openActivity(LicenseActivity.class);
                    }

                } else {
                    mToast("未通过实名认证");
                }

                break;
            case R.id.tv_name:
                // isCommitReal is false for status 1 or 3, or when there is no record, so the user
                // can submit or resubmit.
                if (!isCommitReal) {
                    openActivity(RealNameActivity.class);
                } else {
                    if (isCheckReal) {
                        mToast("认证已成功");
                    } else {
                        mToast("认证待审核");
                    }

                }
                break;
            case R.id.tv_scan:
                openActivity(QRCodeActivity.class);
                break;
            case R.id.tv_setting:
                openActivity(SettingActivity.class);
                break;

        }
    }

    @Override
    public void initView() {
        setTitle("");
        inits();
        // getData repeats this check, so the rows also update after a login or logout event.
        if (MyUtils.getUser(this) == null) {
            tvLicense.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
        } else {
            tvLicense.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; EventBus rejects a second register of the same
        // subscriber, so this must run once per instance.
        EventBus.getDefault().register(this);
        isScan();
        getData();
    }

    /**
     * Each row is changed only when its MyApplication flag is 1; otherwise it keeps its layout
     * visibility.
     */
    private void isScan(){
        if (MyApplication.isQR == 1){
            tvScan.setText(MyApplication.QRStr);
            tvScan.setVisibility(View.VISIBLE);
        }

        if (MyApplication.isQRCode == 1){
            tvQRCode.setText(MyApplication.QRCodeStr);
            tvQRCode.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        if (MyUtils.getUser(this) == null) {
            tvLicense.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
        } else {
            tvLicense.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
        }
        if (MyUtils.getUser(this) != null) {
            // Each request id comes back to dataBack under the same code: 1 for profile, 4 for the
            // real-name check, 5 for the token.
            httpCent.getPersonalInfo(this, 1);
            // Without a stored token, the check is deferred: the code 5 handler saves the token
            // and then sends request 4.
            if (MyUtils.getToken(this) != null) {
                httpCent.checkName(this, 4);
            } else {
                //获取里的免登陆
                httpCent.getToken(this, 5);
            }

            tvLogin.setVisibility(View.INVISIBLE);
            isLogin = true;
        } else {
            // Clears only the text fields; the LoginEventBus handler resets the avatar.
            userName.setText("");
            userPhone.setText("");
            tvLogin.setVisibility(View.VISIBLE);
            isLogin = false;
        }


    }

    @Override
    public void dataBack(Object msg, int code) {
        if (code == 1) {
            try {
                // The profile is the JSON string under "meta". If that key is missing, the
                // JSONException is printed and userInfoBean keeps its earlier value.
                JSONObject json = new JSONObject((String) msg);
                String meta = json.getString("meta");
                userInfoBean = com.alibaba.fastjson.JSONObject.parseObject(meta, UserInfoBean.class);
                userName.setText(userInfoBean.getNickname());

                RequestOptions options = new RequestOptions()
                        // 加载成功之前占位图
                        .placeholder(R.mipmap.default_logo)
                        //加载错误之后的错误图
                        .error(R.mipmap.default_logo)
                        //优先级
                        .priority(Priority.HIGH)
                        .transform(new GlideCircleTransform());
                        //加载图片
                Glide.with(this)
                        .load(userInfoBean.getAvatar())
                        .apply(options)
                        .into(userImage);
                //更改头像广播
                EventBus.getDefault().post(new EventBusUtils<String>(getPath(userInfoBean.getAvatar()), 10005));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (code ==2) {
            //上传头像成功

            HeadBean headBean = com.alibaba.fastjson.JSONObject.parseObject((String) msg,HeadBean.class);

            //先获取用户变量 然后改头像
            UserBean userBean = MyUtils.getUser(this);
            userBean.getMeta().setAvatar(headBean.getMeta().getAvatarURL());
            MyUtils.saveUser(this, com.alibaba.fastjson.JSONObject.toJSONString(userBean));

            MyUtils.saveHead(this,headBean.getMeta().getAvatarURL());
            //重新加载头像
            RequestOptions options = new RequestOptions()
                    // 加载成功之前占位图
                    .placeholder(R.mipmap.default_logo)
                    //加载错误之后的错误图
                    .error(R.mipmap.default_logo)
                    //优先级
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
                    //加载图片
            Glide.with(this)
                    .load(headBean.getMeta().getAvatarURL())
                    .apply(options)
                    .into(userImage);
            //修改头像广播
            EventBus.getDefault().post(new EventBusUtils<String>(headBean.getMeta().getAvatarURL(),10005));
        } else if (code == 4) {
            // Parses the reply into realNameCheckBean, which the tv_license branch of onClick
            // reads later.
            realNameCheckBean = JSON.parseObject(((String) msg), RealNameCheckBean.class);

            // A null list means no real-name record exists, so both flags are reset here.
            if (realNameCheckBean.getCommunityUserAttributeDtoList() == null) {
                userPhone.setText("未实名认证");
                isCommitReal = false;
                isCheckReal = false;
                return;
            }

            // Only the "status" attribute matters, and if it appears more than once the last one
            // wins. Values outside 1 to 4 leave the text and flags unchanged. Statuses 1 and 3
            // both clear the flags, so a rejected user can resubmit.
            for (int i = 0; i < realNameCheckBean.getCommunityUserAttributeDtoList().size(); i++) {
                if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeCode().equals("status")) {
                    if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("1")) {
                        userPhone.setText("未实名认证");
                        isCommitReal = false;
                        isCheckReal = false;
                    } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("2")) {
                        userPhone.setText("认证待审核");
                        isCommitReal = true;
                        isCheckReal = false;
                    } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("3")) {
                        userPhone.setText("认证审核失败");
                        isCommitReal = false;
                        isCheckReal = false;
                    } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("4")) {
                        userPhone.setText("认证成功");
                        isCommitReal = true;
                        isCheckReal = true;
                    }
                }
            }
        } else if (code == 5) {

            // The token is saved before request 4 is sent, so the check can use it.
            TokenBean tokenBean = com.alibaba.fastjson.JSONObject.parseObject((String) msg,TokenBean.class);
            MyUtils.saveToken(this,com.alibaba.fastjson.JSONObject.toJSONString(tokenBean));

            httpCent.checkName(this, 4);
        }
        super.dataBack(msg, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tools.hideSoftInput(getActivity());

        // A cancelled picker or crop returns another result code and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_CODE:
                    // Uploads the cropped file as request 2; its size is printed to stdout first.
                    File file = new File(tempPath);
                    System.out.println(file.length());
                    httpCent.upImage(file, this, 2);
                    break;
                case 1:
                    // Reads the picker's SELECTED_PHOTOS list; if the list is empty, nothing is
                    // cropped.
                    List<String> paths = new ArrayList<>();
                    paths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (paths.size() == 0) return;

                    String path = paths.get(0);
                    if (path != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                             //裁切生成file uri

                            Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
                            //修图
                            ImageTools.photoZoom(this,fileUri, tempPath, CROP_CODE,1, 1);
                        }else{
                            //照片修图
                            ImageTools.photoZoom(this,Uri.fromFile(new File(path)),tempPath, CROP_CODE,1, 1);
                        }
                    }
                    break;
            }
        }

    }

    @Subscribe
    public void  Event(EventBusUtils<String> ustr){

        switch (ustr.getWhat()){
            case 10001:

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);

                break;
            case 10002:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);
                break;
            case 10006:
                // Shows or hides the rows at once, before the delayed refresh runs.
                if (MyUtils.getUser(this) == null) {
                tvLicense.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
            } else {
                tvLicense.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
            }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);
                break;

        }

    }

    //修改个人信息返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RealNameEventBus event) {
        // Repeats only the real-name check, so the flags and status text update without reloading
        // the profile.
        httpCent.checkName(this, 4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEventBus event) {

        // Puts the default circular avatar back, the same image used as the placeholder on other
        // loads.
        RequestOptions options = new RequestOptions()
                // 加载成功之前占位图
                .placeholder(R.mipmap.default_logo)
                //加载错误之后的错误图
                .error(R.mipmap.default_logo)
                //优先级
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
                //加载图片
        Glide.with(this)
                .load(R.mipmap.default_logo)
                .apply(options)
                .into(userImage);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Removes every '[', ']' and backslash. The substring spans the whole length, so the stripped
     * string is returned as is: "[a\/b.png]" becomes "a/b.png". A null name throws a
     * NullPointerException.
     */
    public String getPath(String fileName){

        fileName = fileName.replace("[","");
        fileName = fileName.replace("]","");
        fileName = fileName.replace("\\","");
        fileName =  fileName.substring(0, fileName.length());
        return  fileName;
    }
}
