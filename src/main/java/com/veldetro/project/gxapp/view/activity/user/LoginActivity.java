/*
 * Signs a user in either with phone number and password or through QQ or WeChat authorization.
 * Password login sends flag 1, whose reply saves the user and asks for a token. The token reply,
 * flag 2, is saved before the screen closes and posts the login events. Third-party login takes
 * the provider's openid from the share SDK and sends a bind-login request as flag 4; if the
 * returned account has no mobile number, the user is sent to BindActivity instead. The activity
 * listens on EventBus from initView to onDestroy, so that a finished registration, event 10006,
 * also closes it.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.beans.AuthLogin;
import com.veldetro.project.gxapp.model.beans.TokenBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {
    EditText tvAccount;
    EditText tvPassword;
    TextView tvLogo;
    ImageView ivShow;
    TextView tvForget;
    TextView tvLogin;
    ImageView qq;
    ImageView wx;
    /**
     * Holds the last parsed user reply; both flag 1 and flag 4 write it.
     */
    UserBean response;
    AuthLogin authLogin;
    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    private void init() {
        tvAccount = (EditText) findViewById(R.id.tv_account);
        tvPassword = (EditText) findViewById(R.id.tv_password);
        tvLogo = (TextView) findViewById(R.id.tv_logo);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        qq = (ImageView) findViewById(R.id.qq);
        wx = (ImageView) findViewById(R.id.wx);
        ivShow.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        qq.setOnClickListener(this);
        wx.setOnClickListener(this);

        // The share SDK is set to require authorization when user info is fetched, before any
        // provider button can call getPlatformInfo.
        config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    @Override
    public void initView() {
        setCenterTitle("登录");
        // This registration is paired with the unregister in onDestroy; Event() below needs it to
        // receive event 10006.
        EventBus.getDefault().register(this);
        showRightText("注册",this);
        init();
        tvAccount.setText("");
        tvPassword.setText("");
        // A stored user means the person is already signed in, so the screen opens MainActivity
        // and closes itself without using the form.
        if (MyUtils.getUser(this) != null) {
            openActivity(MainActivity.class);
            finish();
        }
        tvLogo.setText(getString(R.string.app_name));
    }

    @Override
    public void initData() {

    }

    private boolean isChecked = true;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                openActivity(RegisterActivity.class);
                break;
            case R.id.iv_show:
                if (isChecked){
                    isChecked = false;
                    tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    isChecked = true;
                    tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_forget:
                openActivity(FindPassActivity.class);
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.qq:
                authorization(SHARE_MEDIA.QQ);
                break;
            case R.id.wx:
                authorization(SHARE_MEDIA.WEIXIN);
                break;
        }
        // The base class also sees every click, after the cases above.
        super.onClick(v);
    }

    private UMShareConfig config;
    /**
     * Asks the share SDK for the user's profile on the chosen provider; only onComplete acts,
     * while start, error and cancel leave the screen unchanged.
     */
    private void authorization(SHARE_MEDIA shareMedia) {
        UMShareAPI.get(this).getPlatformInfo(this, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platformf) {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String uid = data.get("uid");
                // Kept in a field rather than a local, because the flag 4 reply handled later in
                // dataBack needs it to build the bind data.
                openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                // Each provider maps to its own platform string; any other platform sends no
                // request.
                switch (platform) {
                    case QQ:
                        httpCent.outwardLoginBind(name,openid,"appfactory_QQ",LoginActivity.this,4);
                        break;
                    case WEIXIN:
                        httpCent.outwardLoginBind(name,openid,"appfactory_WX",LoginActivity.this,4);
                        break;
                    default:

                        break;
                }
            }
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }
    /**
     * Set only by a completed provider authorization; a password login never assigns it.
     */
    String openid;
    private void login() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))){
            mToast("请输入手机号");
            return;
        }
        // Passwords shorter than 6 characters are rejected before any request; for example, length
        // 5 stops here and length 6 passes.
        if (MyUtils.isNullOrEmpty(getEditString(tvPassword)) || getEditString(tvPassword).length() < 6){
            mToast("密码长度需大于6位");
            return;
        }
        httpCent.login(getEditString(tvAccount),getEditString(tvPassword),this,1);
    }
    @Override
    public void dataBack(Object result, int flag) {
        switch (flag){
            case 1:
                response = JSONObject.parseObject((String) result, UserBean.class);
                // The saved avatar and the saved user come from the same reply; the token is
                // requested as flag 2 only after the user is stored.
                MyUtils.saveHead(this, response.getMeta().getAvatar());
                MyUtils.saveUser(this, JSONObject.toJSONString(response));
                mToast(response.getDescription());
                HttpCent.getUser();
                httpCent.getToken(this,2);
                break;
            case 2:
                TokenBean bean = JSONObject.parseObject((String) result, TokenBean.class);
                MyUtils.saveToken(this, JSONObject.toJSONString(bean));
                // Closes and announces the login only once both user and token are stored.
                finish();
                // 10002: login succeeded
                EventBus.getDefault().post(new EventBusUtils<>("", 10002));
                EventBus.getDefault().post(new LoginEventBus(true));
                break;
            case 3:
                // Parses the provider identity and repeats it as a bind-login request with flag 4.
                authLogin = JSONObject.parseObject((String) result, AuthLogin.class);
                httpCent.outwardLoginBind(authLogin.getMeta().getNickname(),
                        authLogin.getMeta().getOpenid(),authLogin.getMeta().getPlatforms(),
                        this,4);
                break;
            case 4:

                response = JSONObject.parseObject((String) result, UserBean.class);
                // The openid comes from the field set in onComplete and the platform from the
                // server reply; BindActivity needs both for its bind request.
                AuthLogin.MetaBean bean1 = new AuthLogin.MetaBean();
                bean1.setOpenid(openid);
                bean1.setPlatforms(response.getMeta().getPlatforms());
                // accounts without a mobile number must bind one first
                if (TextUtils.isEmpty(response.getMeta().getMobile())){
                    openActivity(BindActivity.class,bean1);
                    finish();
                }else{
                    // With a mobile number on file, the account follows the same path as a
                    // password login and ends in the flag 2 token reply.
                    MyUtils.saveHead(this, response.getMeta().getAvatar());
                    MyUtils.saveUser(this, JSONObject.toJSONString(response));
                    mToast(response.getDescription());
                    HttpCent.getUser();
                    httpCent.getToken(this,2);
                }

                break;
        }
        super.dataBack(result, flag);
    }
    @Subscribe
    public void Event(EventBusUtils<String> eventBus) {
        switch (eventBus.getWhat()) {
            // 10006: registration finished, close the login screen
            case 10006:
                finish();
                break;
        }
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK, because provider authorization returns through this activity
        // result and the listener's onComplete depends on it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
