/*
 * Lets the user enter a live-broadcast license code and submit it. initView fires request 5
 * (checkName), and its JSON reply, delivered to dataBack, is parsed into realNameCheckBean. The
 * confirm button validates the input and sends it with that bean's user id as request 1. When
 * request 1 returns, a RealNameEventBus event is posted and the screen closes.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.RealImage;
import com.veldetro.project.gxapp.model.beans.RealNameCheckBean;
import com.veldetro.project.gxapp.model.event.RealNameEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//直播执照
public class LicenseActivity extends BaseActivity implements View.OnClickListener {
    EditText evLicense;
    ImageView ivDel;
    TextView tv_confirm;
    /**
     * Stays null until request 5 answers; it supplies the user id for the commit.
     */
    RealNameCheckBean realNameCheckBean;
    @Override
    public void initView() {
        setTitle("直播执照");
        evLicense=findViewById(R.id.ev_license);
        ivDel=findViewById(R.id.iv_del);
        tv_confirm=findViewById(R.id.tv_confirm);
        ivDel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // The reply arrives later in dataBack with requestCode 5.
        httpCent.checkName(this,5);
        evLicense.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is visible only while the field holds at least one character.
                if (s.length()>0){
                    ivDel.setVisibility(View.VISIBLE);
                }else {
                    ivDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_license;
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_del:
                evLicense.setText("");
                break;
            case R.id.tv_confirm:

                    // Empty input, and input that MyUtils.compileExChar flags, is rejected with a
                    // toast before anything is built or sent.
                    if (MyUtils.isNullOrEmpty(getEditString(evLicense))) {
                         mToast("请输入直播执照编码");
                            return;
                     }
                    else if (MyUtils.compileExChar(this, getEditString(evLicense))) {
                            mToast("不允许输入特殊字符");
                            return;
                     }

                    List<RealImage> realImage=new ArrayList<>();
                    // The code goes out as a single RealImage entry under the key liveLicenseCode.
                    realImage.add(new RealImage("liveLicenseCode",getEditString(evLicense),"直播执照编码"));
                    // If confirm is pressed before request 5 has returned, realNameCheckBean is
                    // still null and nothing is sent.
                    if (realNameCheckBean == null) return;
                    httpCent.liveLicenseCommit(realImage,realNameCheckBean.getUserId(),this,1);
                break;
        }
    }


    @Override
    public void dataBack(Object o, int requestCode) {
        switch (requestCode){
            case 1:
                mToast("已提交");
                EventBus.getDefault().post(new RealNameEventBus());
                finish();
                break;
            case 5:
                // The reply is expected as a JSON string; the cast fails if another type arrives.
                realNameCheckBean= JSON.parseObject((String) o,RealNameCheckBean.class);
                break;
        }
        // The base class receives every result after the local handling, including codes not
        // matched above.
        super.dataBack(o, requestCode);
    }
}
