/*
 * Checks the user's verification status on entry, then uses it to gate the two entry points:
 * picking a local video to upload and opening a live room. initView sends request id 1 through
 * httpCent, and dataBack stores the parsed reply in realNameCheckBean, which onClick reads on each
 * tap. A video chosen elsewhere arrives as a VideoEventBus event on the main thread. onEvent shows
 * it in the UploadVideo popup and posts the file with xUtils, feeding upload progress into the
 * same popup.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pgc.flive.base.BaseCallBack;
import com.pgc.flive.base.BaseMain;
import com.pgc.flive.manager.FLApiManager;
import com.pgc.flive.model.UserLogin;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.beans.RealNameCheckBean;
import com.veldetro.project.gxapp.model.beans.VideoInfo;
import com.veldetro.project.gxapp.model.beans.VideoResponse;
import com.veldetro.project.gxapp.model.event.VideoEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.PickVideoActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.UploadVideo;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

public class UploadVideoActivity extends BaseActivity {


    ImageView back;
    RelativeLayout rl_local;
    RelativeLayout rl_live;

    /**
     * Stays null until the id 1 reply reaches dataBack, so taps made before then take the
     * not-verified branches.
     */
    private RealNameCheckBean realNameCheckBean;

    /**
     * Progress popup shared by onEvent and the upload callbacks: onStarted shows it, onLoading
     * updates it, and failures dismiss it.
     */
    private UploadVideo uploadVideo;

    @Override
    public void initView() {
        hideTitleBar();
        setTitleBarColor(R.color.white);
        back = findViewById(R.id.back);
        rl_local = findViewById(R.id.rl_local);
        rl_live = findViewById(R.id.rl_live);
        back.setOnClickListener(this);
        rl_local.setOnClickListener(this);
        rl_live.setOnClickListener(this);
        // Registration is what lets onEvent receive VideoEventBus posts; without it, a picked
        // video would never be uploaded.
        EventBus.getDefault().register(this);
        uploadVideo = new UploadVideo(this);
        // Id 1 tags this request so dataBack can tell its reply apart from others.
        httpCent.checkName(this, 1);
    }

    @Override
    public void dataBack(Object object, int id) {
        super.dataBack(object, id);
        switch (id) {
            case 1:
                // The id 1 reply is a JSON string parsed straight into a RealNameCheckBean; other
                // ids fall through to the superclass only.
                String data = (String) object;
                realNameCheckBean = JSON.parseObject(data, RealNameCheckBean.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_upload_video;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_local:
                // Scans every attribute for code "status". Only value "4" opens PickVideoActivity;
                // "1" to "3" show a status message. A missing bean or list gives the not-verified
                // message.
                if (realNameCheckBean != null && realNameCheckBean.getCommunityUserAttributeDtoList() != null) {
                    for (int i = 0; i < realNameCheckBean.getCommunityUserAttributeDtoList().size(); i++) {
                        if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeCode().equals("status")) {
                            if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("1")) {
                                mToast("未实名认证");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("2")) {
                                mToast("认证待审核");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("3")) {
                                mToast("认证审核失败");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("4")) {
                                openActivity(PickVideoActivity.class);
                            }
                        }
                    }
                } else {
                    mToast("未实名认证");
                }
                break;
            case R.id.rl_live:
                // An empty attribute list is treated like a missing one, so both give the
                // no-live-review message.
                if (realNameCheckBean != null && realNameCheckBean.getCommunityUserAttributeDtoList() != null && realNameCheckBean.getCommunityUserAttributeDtoList().size() != 0) {
                    int index = 0;
                    for (int i = 0; i < realNameCheckBean.getCommunityUserAttributeDtoList().size(); i++) {
                        if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeCode().equals("liveStatus")) {
                            // Counts "liveStatus" entries so that a list without any can still
                            // show a message after the loop.
                            index++;
                            if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("1")) {
                                // Value "1" leads to LicenseActivity, where a licence can be
                                // submitted.
                                openActivity(LicenseActivity.class);
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("2")) {
                                mToast("直播执照待审核");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("3")) {
                                mToast("直播执照审核未通过");
                            } else if (realNameCheckBean.getCommunityUserAttributeDtoList().get(i).getAttributeValue().equals("4")) {
                                // Value "4" logs in to the live service with the stored user's
                                // nickname and mobile. LiveRoomActivity opens only from onSuccess,
                                // so a failed login leaves the user here.
                                FLApiManager.getInstance(this).loginOtherItem("2", MyUtils.getUser(this).getMeta().getNickname(), "gx_news", MyUtils.getUser(this).getMeta().getMobile(), new BaseCallBack<BaseMain<UserLogin>>() {
                                    @Override
                                    public void onSuccess(BaseMain<UserLogin> userLoginBaseMain) {
                                        openActivity(LiveRoomActivity.class);
                                    }

                                    @Override
                                    public void onError(String s) {
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void tips(int i, String s) {
                                        // Messages the live service passes through tips are shown
                                        // to the user as toasts.
                                        mToast(s);
                                    }
                                });
                            }
                        }
                    }
                    // Reached after the scan; index 0 means no "liveStatus" attribute was found.
                    if (index == 0) {
                        mToast("未提交直播审核");
                    }
                } else {
                    mToast("未提交直播审核");
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so the popup and the upload can be started directly from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEventBus eventBus) {
        VideoInfo videoInfo = eventBus.getVideoInfo();
        uploadVideo.setImage(videoInfo.getPath());
        upload(videoInfo.getPath());
    }

    private void upload(String path) {
        // Sends a POST to the CMS upload endpoint. The token's access_token and grant_type go as
        // headers and the file as the "file" body part, so a stored token must exist before this
        // runs.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("utils/videoStorage/upload/video"));
        params.addHeader("access_token", MyUtils.getToken(this).getAccess_token());
        params.addHeader("grant_type", MyUtils.getToken(this).getGrant_type());
        params.addBodyParameter("file", new File(path));
        params.addParameter("thranscode", true);

        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The popup appears once the request actually starts, not when the event arrives.
                uploadVideo.showPopupWindow();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.e("bigdecmal", "" + div(current, total, 4));
                // Progress is current/total rounded to four places, e.g. 1234 of 5000 bytes gives
                // 0.2468. It is passed through a string to get a float.
                uploadVideo.setProcess(Float.valueOf("" + div(current, total, 4)));

            }

            @Override
            public void onSuccess(String result) {
                VideoResponse videoResponse = JSONObject.parseObject(result, VideoResponse.class);
                // A state of 200 reports success; any other state, like the onError path, shows
                // the message and closes the progress popup.
                if (videoResponse.getState() == 200) {
                    mToast("上传成功！");
                } else {
                    // On a non-200 state the text comes from the reply's "message" field, read
                    // from the raw JSON rather than from VideoResponse.
                    mToast(JSONObject.parseObject(result).getString("message"));
                    uploadVideo.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport or server failures show the exception message and close the popup.
                mToast(ex.getMessage());
                uploadVideo.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * double类型相除，保留小数
     * dividend:被除数
     * divisor：除数
     * scale：保留的小数位数
     */
    public static double div(double dividend, double divisor, int scale) {
        // Divides through BigDecimal and rounds half up to scale places. A negative scale is
        // rejected before any work is done.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 rather than
        // its long binary expansion.
        BigDecimal d1 = new BigDecimal(Double.toString(dividend));
        BigDecimal d2 = new BigDecimal(Double.toString(divisor));

        // For example, 1 and 3 at scale 4 give 0.3333, and 2 and 3 give 0.6667. A divisor of zero
        // makes BigDecimal.divide throw ArithmeticException.
        return d1.divide(d2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
