/*
 * Creates an account from a phone number, verification code, nickname, password and an optional
 * invitation code. After the code request replies (flag 1), the code button counts down. The
 * register reply (flag 2) is saved as the current user and a token is requested. The token reply
 * (flag 3) is stored before the screen posts its events and closes. Event 10006 is what closes the
 * login screen that opened this one.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.beans.TokenBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    EditText tvAccount;
    EditText tvCode;
    EditText tvName;
    EditText tvNvitation;
    EditText tvPassword;
    TextView tvGetCode;
    ImageView ivShow;
    TextView tvLogin;
    ImageView imgBack;
    /**
     * True while the password is masked; the eye icon flips it together with the field's
     * transformation.
     */
    private boolean isChecked = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setCenterTitle("注册");
        tvAccount = (EditText) findViewById(R.id.tv_account);
        tvPassword = (EditText) findViewById(R.id.tv_password);
        tvCode = (EditText) findViewById(R.id.tv_code);
        tvGetCode = (TextView) findViewById(R.id.tv_getCode);
        tvName = (EditText) findViewById(R.id.tv_name);
        tvNvitation = (EditText) findViewById(R.id.tv_nvitation);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        imgBack = (ImageView) findViewById(R.id.img_back);
        ivShow.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_show:
                if (isChecked) {
                    isChecked = false;
                    tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isChecked = true;
                    tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_login:
                register();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
        }
    }

    /**
     * The checks run in turn and stop at the first failure, so only one toast shows per tap.
     */
    private void register() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号码");
            return;
        }
        if (MyUtils.isNullOrEmpty(getEditString(tvCode))) {
            mToast("请输入验证码");
            return;
        }
        if (MyUtils.isNullOrEmpty(getEditString(tvName))) {
            mToast("请输入昵称");
            return;
        }
        // Nickname length is counted in chars: a 1-char name fails here, 2 to 20 chars pass, and
        // 21 or more fails the next check.
        if (getEditString(tvName).length() < 2) {
            mToast("输入的昵称不能小于2个字");
            return;
        }
        if (getEditString(tvName).length() > 20) {
            mToast("输入的昵称不能超出20个字");
            return;
        }
        // This is the same 6-char minimum as login; an empty field fails through the first
        // condition before its length is read.
        if (MyUtils.isNullOrEmpty(getEditString(tvPassword)) || getEditString(tvPassword).length() < 6) {
            mToast("密码长度需大于6位");
            return;
        }
        // The invitation field is the only one sent without a check, so it may go out empty.
        httpCent.register(getEditString(tvAccount), getEditString(tvCode), getEditString(tvPassword), getEditString(tvNvitation),
                getEditString(tvName), this, 2);
    }

    private void getCode() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号码");
            return;
        }
        // Only the number is needed to request a code; the reply comes back as flag 1.
        httpCent.getCode(getEditString(tvAccount), 1, this, 1);
    }

    @Override
    public void dataBack(Object result, int flag) {
        switch (flag) {
            case 1:
                // The countdown begins only after the code request replies.
                MyUtils.getTimeCount(tvGetCode).start();
                break;
            case 2:
                UserBean bean = JSONObject.parseObject((String) result, UserBean.class);
                // As in the login and bind flows: the user is saved, then the token is requested;
                // its reply comes back as flag 3.
                MyUtils.saveUser(this, JSONObject.toJSONString(bean));
                mToast(bean.getDescription());
                HttpCent.getUser();
                httpCent.getToken(this, 3);
                break;
            case 3:
                TokenBean token = JSONObject.parseObject((String) result, TokenBean.class);
                MyUtils.saveToken(this, JSONObject.toJSONString(token));
                // 10006: tells the login screen to close
                EventBus.getDefault().post(new EventBusUtils<>("", 10006));
                // 10002: login succeeded
                EventBus.getDefault().post(new EventBusUtils<>("", 10002));
                EventBus.getDefault().post(new LoginEventBus(true));
                // Closes only after the token is stored and all three events are posted.
                finish();
                break;
        }
        super.dataBack(result, flag);
    }
}
