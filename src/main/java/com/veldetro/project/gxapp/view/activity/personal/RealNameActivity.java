/*
 * Collects a real-name verification request (an author type picked from a server-loaded list, a
 * name, an introduction and two ID-card photos) and submits it. initView builds the type-picker
 * popup and requests both the type list and the user's check record. Every server reply comes back
 * through dataBack, routed by the index passed to httpCent: 1 type list, 2 and 3 photo uploads, 4
 * submit, 5 check record. Picked photos return through onActivityResult, which uploads the first
 * file; the path in the upload reply is stored and displayed. Submit validates the fields in
 * order, packs the type and photo paths into mapList, and sends them with the user id from the
 * check record.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.RealImage;
import com.veldetro.project.gxapp.model.beans.RealNameCheckBean;
import com.veldetro.project.gxapp.model.beans.RealNameTypeBean;
import com.veldetro.project.gxapp.model.event.RealNameEventBus;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.Tools;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.RealName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RealName.AdapterClickListener so the popup reports the picked row through choose.
 */
public class RealNameActivity extends BaseActivity implements RealName.AdapterClickListener {
    ImageView imgBack;
    TextView head;
    EditText edtIdentityType;
    EditText edtIdentityName;
    EditText edtIdentityIntroduce;
    ImageView ivIdentityCardContrary;
    ImageView ivIdentityCardFront;
    Button btnCommitApply;
    private RealName realName;

    private List<RealNameTypeBean> list = new ArrayList<>();
    /**
     * Id of the chosen author type. It stays empty until the type list loads or a row is picked,
     * and submit stops early while it is empty.
     */
    private String typeID = "";
    /**
     * Set to 1 only when the type field was tapped before the list had loaded, so the response can
     * open the picker then; that response sets it back to 0.
     */
    private int isShow = 0;
    /**
     * Filled from upload reply 2 and shown on ivIdentityCardContrary. Submit sends it under the
     * key idCardPositive; imaPath2 (reply 3, ivIdentityCardFront) goes under idCardReverse.
     */
    private String imaPath1 = "";
    private String imaPath2 = "";
    /**
     * Rebuilt on each submit that passes validation; it is cleared first, so repeated taps never
     * stack entries.
     */
    private List<RealImage> mapList = new ArrayList<>();


    private void init() {
        head = (TextView) findViewById(R.id.head);
        edtIdentityType = (EditText) findViewById(R.id.edt_identity_type);
        edtIdentityName = (EditText) findViewById(R.id.edt_identity_name);
        edtIdentityIntroduce = (EditText) findViewById(R.id.edt_identity_introduce);
        ivIdentityCardContrary = (ImageView) findViewById(R.id.iv_identity_card_contrary);
        ivIdentityCardFront = (ImageView) findViewById(R.id.iv_identity_card_front);
        btnCommitApply = (Button) findViewById(R.id.btn_commit_apply);

        edtIdentityType.setOnClickListener(this);
        btnCommitApply.setOnClickListener(this);
        ivIdentityCardContrary.setOnClickListener(this);
        ivIdentityCardFront.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_real_name;
    }

    @Override
    public void initView() {
        setTitle("实名认证");

        init();
        // Created before getData runs, so a type reply that must open the picker finds realName
        // already set.
        realName = new RealName(this);
        realName.setDismissWhenTouchOutside(true);
        realName.setAdapterClickListener(this);
        imgBack = (ImageView) findViewById(R.id.img_back);
        getData();
    }

    /**
     * Sends two requests whose indices (1 and 5) pick the dataBack case. A retry from a tap on the
     * type field re-sends both requests.
     */
    private void getData() {
        httpCent.getAuthorType(this, 1);
        httpCent.checkName(this, 5);
    }

    @Override
    public void initData() {
    }

    /**
     * Dispatches on the request index; super.dataBack still runs after every case.
     */
    @Override
    public void dataBack(Object obj, int index) {
        switch (index) {
            case 1:
                try {
                    // Each type response replaces the list, so a retry adds no duplicate rows, and
                    // its first entry is the default.
                    List<RealNameTypeBean> tempList = JSON.parseArray(
                            new JSONObject((String) obj).getJSONArray("pageRecords").toString(), RealNameTypeBean.class);
                    list.clear();
                    list.addAll(tempList);
                    if (list.size() > 0) {
                        typeID = list.get(0).getAuthorTypeId();
                        edtIdentityType.setText(list.get(0).getAuthorTypeName());
                    }
                    if (isShow != 0) {
                        isShow = 0;
                        realName.setData(list);
                        realName.showPopupWindow(head);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // The upload reply is reduced to a bare path by getPath before it is stored and
                // displayed.
                imaPath1 = getPath((String) obj);
                ImageTools.displayImage(imaPath1, ivIdentityCardContrary);
                break;
            case 3:
                imaPath2 = getPath((String) obj);
                ImageTools.displayImage(imaPath2, ivIdentityCardFront);
                break;
            case 4:
                // Posted before finish so listeners learn of the submission; finish only schedules
                // the close.
                EventBus.getDefault().post(new RealNameEventBus());
                mToast("已提交");
                finish();
                break;
            case 5:
                // Stays null until this response arrives; a submit before then sends nothing.
                realNameCheckBean = JSON.parseObject((String) obj, RealNameCheckBean.class);
                break;
        }
        super.dataBack(obj, index);
    }

    /**
     * Removes every '[', ']' and '\' anywhere in the string, then drops its first and last
     * characters. For example, ["\/a\/b.jpg"] becomes "\/a\/b.jpg" with its quotes, then
     * "/a/b.jpg" with its quotes, and the substring returns /a/b.jpg. A result of exactly 2
     * characters gives ""; 0 or 1 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String getPath(String result) {
        result = result.replace("[", "");
        result = result.replace("]", "");
        result = result.replace("\\", "");
        return result.substring(1, result.length() - 1);
    }

    /**
     * Supplies the userId sent with the submission.
     */
    RealNameCheckBean realNameCheckBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                Tools.hideSoftInput(RealNameActivity.this);
                finish();
                break;
            case R.id.edt_identity_type:
                // Opens the picker right away once the list is loaded. Otherwise it flags isShow
                // and refetches, and the type reply then opens it.
                if (list.size() != 0) {
                    realName.setData(list);
                    realName.showPopupWindow(head);
                } else {
                    isShow = 1;
                    getData();
                }
                break;
            case R.id.iv_identity_card_contrary:
                Tools.startPhotoPicker(this, 1, 1);
                break;
            case R.id.iv_identity_card_front:
                Tools.startPhotoPicker(this, 1, 2);
                break;
            case R.id.btn_commit_apply:
                // Checks run in a fixed order: type, name length 4–10, introduction length 4–30,
                // first photo, second photo. Only the first failure shows its toast.
                if (MyUtils.isNullOrEmpty(typeID)) {
                    mToast("请选择用户类型");
                    return;
                }
                // length() counts UTF-16 chars, so a 3-character name fails the minimum of 4 and
                // an 11-character name fails the maximum.
                if (TextUtils.isEmpty(getEditString(edtIdentityName)) || getEditString(edtIdentityName).length() < 4 || getEditString(edtIdentityName).length() > 10) {
                    mToast("名称4-10个字");
                } else if (TextUtils.isEmpty(getEditString(edtIdentityIntroduce)) || getEditString(edtIdentityIntroduce).length() < 4 || getEditString(edtIdentityIntroduce).length() > 30) {
                    mToast("简介4-30个字");
                } else if (MyUtils.isNullOrEmpty(imaPath1)) {
                    mToast("请上传身份证正面照");
                } else if (MyUtils.isNullOrEmpty(imaPath2)) {
                    mToast("请上传身份证背面照");
                } else {
                    mapList.clear();
                    mapList.add(new RealImage("authorTypeId", typeID, "作者类型"));
                    mapList.add(new RealImage("idCardPositive", imaPath1, "身份证正面照"));
                    mapList.add(new RealImage("idCardReverse", imaPath2, "身份证反面照"));
                    Log.e("x_log", "lis:" + JSONArray.toJSONString(mapList));
                    if (realNameCheckBean == null) return;
                    // Index 4 routes the reply to the case that posts the event and closes the
                    // screen.
                    httpCent.realName(mapList, getEditString(edtIdentityIntroduce),
                            realNameCheckBean.getUserId(), getEditString(edtIdentityName), this, 4);
                }
                break;
        }
    }

    /**
     * position indexes the same list passed to realName.setData, so the id and the label come from
     * one row.
     */
    @Override
    public void choose(int position) {
        typeID = list.get(position).getAuthorTypeId();
        edtIdentityType.setText(list.get(position).getAuthorTypeName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tools.hideSoftInput(getActivity());
        // A cancelled or failed pick does nothing, and neither image changes.
        if (resultCode != RESULT_OK)
            return;
        // Request code 1 uploads with index 2 (the contrary image) and 2 uploads with index 3 (the
        // front image). Only the first selected path is used; an empty selection returns. addAll
        // throws NullPointerException if the SELECTED_PHOTOS extra is absent.
        switch (requestCode) {
            case 1:
                List<String> picPaths = new ArrayList<>();
                picPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (picPaths.size() == 0) {
                    return;
                }
                File picFiles = new File(picPaths.get(0));
                httpCent.uploadFile(picFiles, this, 2);
                break;
            case 2:
                List<String> acvtarPaths = new ArrayList<>();
                acvtarPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                if (acvtarPaths.size() == 0) {
                    return;
                }
                File acvtarFiles = new File(acvtarPaths.get(0));
                httpCent.uploadFile(acvtarFiles, this, 3);
                break;
        }
    }
}
