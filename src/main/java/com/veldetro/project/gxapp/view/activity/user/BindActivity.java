/*
 * Links a third-party login to a mobile number. The screen receives the provider's openid and
 * platform, asks for a verification code, then sends the number, code, openid and platform in one
 * bind request. Replies come back through dataBack, keyed by the flag each request was sent with:
 * 1 starts the code countdown, 2 saves the returned user and requests a token, and 3 saves the
 * token, closes the screen and announces the login.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.view.View;
import android.widget.EditText;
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
import com.veldetro.project.gxapp.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class BindActivity extends BaseActivity {
    EditText tvAccount;
    EditText tv_code;
    TextView tv_getCode;
    TextView tv_login;
    /**
     * Provider identity handed over by the login screen under the "xiaomi" extra; register() reads
     * its openid and platforms from it.
     */
    AuthLogin.MetaBean bean;
    @Override
    protected int getLayout() {
        return R.layout.activity_bind;
    }

    @Override
    public void initView() {
        setCenterTitle("绑定");
        bean = getIntent().getParcelableExtra("xiaomi");
        tvAccount = (EditText) findViewById(R.id.tv_account);
        tv_code = (EditText) findViewById(R.id.tv_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_getCode.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.tv_login:
                register();
                break;
        }
    }

    @Override
    public void initData() {

    }
    @Override
    public void dataBack(Object result, int flag) {
        super.dataBack(result, flag);
        switch (flag){
            case 1:
                // The countdown on the code button begins only after the code request replies, not
                // on the tap itself.
                MyUtils.getTimeCount(tv_getCode).start();
                break;
            case 2:
                UserBean bean = JSONObject.parseObject((String) result, UserBean.class);
                MyUtils.saveHead(this, bean.getMeta().getAvatar());
                MyUtils.saveUser(this, JSONObject.toJSONString(bean));
                mToast(bean.getDescription());
                // The user is stored before the token is asked for; the flag 3 reply then finishes
                // the flow.
                HttpCent.getUser();
                httpCent.getToken(this,3);
                break;
            case 3:
                TokenBean response = JSONObject.parseObject((String) result, TokenBean.class);
                MyUtils.saveToken(this, JSONObject.toJSONString(response));
                // Runs only once both user and token are saved, so the two login events are posted
                // after both are stored.
                finish();
                // 10002: login succeeded
                EventBus.getDefault().post(new EventBusUtils<>("", 10002));
                EventBus.getDefault().post(new LoginEventBus(true));
                break;
        }
    }
    private void register() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))){
            mToast("请输入手机号码");
            return;
        }
        if (MyUtils.isNullOrEmpty(getEditString(tv_code))){
            mToast("请输入验证码");
            return;
        }
        // Sends the typed number and code together with the provider openid and platform from the
        // intent; the reply arrives as flag 2.
        httpCent.outwardBindMobile(getEditString(tvAccount),bean.getOpenid(),bean.getPlatforms(),getEditString(tv_code),this,2);
    }
    private void getCode() {
        if (MyUtils.isNullOrEmpty(getEditString(tvAccount))){
            mToast("请输入手机号码");
            return;
        }
        httpCent.getCode(getEditString(tvAccount),6,this,1);
    }
}
