/*
 * Lets the user change their nickname: the current name arrives as the intent extra "data", the
 * Save text on the title bar validates the input and sends it with code 1, and the success reply
 * updates the stored user and saved name, posts an EventBusUtils event with code 10001 for other
 * screens and closes.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class EditNameActivity extends BaseActivity {
	EditText evLicense;
	String userName;


	@Override
	public void initView() {

		evLicense = (EditText) findViewById(R.id.ev_license);
		userName = getIntent().getStringExtra("data");
		evLicense.setText(TextUtils.isEmpty(userName) ? "" : userName);
		setTitle("修改昵称");
		showRightText("保存", this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_right:
				String name = evLicense.getText().toString();
				if (TextUtils.isEmpty(name)) {
					mToast("请输入昵称");
					return;
				}
				// Checks run in order (empty, under 2 characters, over 20, special characters);
				// the first failure shows a toast and returns before super.onClick, e.g. a single
				// letter stops here.
				if (name.length() < 2) {
					mToast("输入的昵称不能小于2个字");
					return;
				}
				if (name.length() > 20) {
					mToast("输入的昵称不能超出20个字");
					return;
				}
				if (MyUtils.compileExChar(this, name)) {
					mToast("不允许输入特殊字符");
					return;
				}
				saveData();
				break;
		}
		super.onClick(view);
	}

	private void saveData() {
		// Reads the field again, so the name sent is whatever the field holds at this moment.
		if (MyUtils.isNullOrEmpty(getEditString(evLicense))) return;
		httpCent.nickname(getEditString(evLicense), this, 1);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_editname;
	}

	@Override
	public void initData() {
	}

	@Override
	public void dataBack(Object result, int code) {
		switch (code) {
			case 1:
				MyUtils.hideSoftInput(this);
				mToast("修改成功");
				// The stored user is edited in place and saved back as JSON so the new nickname
				// persists locally; this expects a saved user to exist.
				UserBean userBean = MyUtils.getUser(this);
				userBean.getMeta().setNickname(getEditString(evLicense));
				MyUtils.saveUser(this, JSONObject.toJSONString(userBean));
				MyUtils.saveName(this, getEditString(evLicense));
				EventBus.getDefault().post(new EventBusUtils<>("", 10001));
				finish();
				break;
		}
		super.dataBack(result, code);

	}
}
