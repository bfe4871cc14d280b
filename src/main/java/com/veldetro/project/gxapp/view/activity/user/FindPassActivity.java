/*
 * Resets a password by phone verification: the user requests a code for the typed number, then
 * submits the number, code and new password. Request replies arrive in dataBack by flag. Flag 1
 * starts the resend countdown on the code button, and flag 2 confirms the change and closes the
 * screen. An eye icon switches the password field between hidden and plain text.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;

public class FindPassActivity extends BaseActivity {
    EditText tvAccount;
    EditText tvCode;
    EditText tvPassword;
    TextView tvGetCode;
    ImageView ivShow;
    TextView tvLogin;
    ImageView imgBack;
    /**
     * True while the password is masked; each tap on the eye icon flips it and the field's
     * transformation together, so the two stay in step.
     */
    private boolean isChecked = true;

    @Override
    public void initView() {
        setCenterTitle("找回密码");
        tvAccount = (EditText) findViewById(R.id.tv_account);
        tvCode = (EditText) findViewById(R.id.tv_code);
        tvPassword = (EditText) findViewById(R.id.tv_password);
        tvGetCode = (TextView) findViewById(R.id.tv_getCode);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        imgBack = (ImageView) findViewById(R.id.img_back);
        ivShow.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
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
                changePass();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
        }
    }

    private void changePass() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号");
            return;
        }
        if (MyUtils.isNullOrEmpty(getEditString(tvCode))) {
            mToast("请输入验证码");
            return;
        }
        // Rejects an empty password and any shorter than 6 characters; for example "abc12" has
        // length 5 and stops here, while "abc123" passes.
        if (MyUtils.isNullOrEmpty(getEditString(tvPassword)) || getEditString(tvPassword).length() < 6) {
            mToast("请输入不少于6位的数字，或字母的密码");
            return;
        }
        // The argument order here is number, password, code; the reply comes back as flag 2.
        httpCent.changePass(getEditString(tvAccount), getEditString(tvPassword), getEditString(tvCode), this, 2);
    }

    private void getCode() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))) {
            mToast("请输入手机号");
            return;
        }
        // Only the number is required to request a code; the code field may still be empty at this
        // point.
        httpCent.getCode(getEditString(tvAccount), 2, this, 1);
    }

    @Override
    public void dataBack(Object result, int flag) {
        switch (flag) {
            case 1:
                // The countdown starts only when the code request replies.
                MyUtils.getTimeCount(tvGetCode).start();
                break;
            case 2:
                mToast("修改成功");
                finish();
                break;
        }
        super.dataBack(result, flag);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_find_pass;
    }
}
