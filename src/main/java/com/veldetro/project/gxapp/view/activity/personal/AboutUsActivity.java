/*
 * Shows the about screen: requests the about data while building the view and puts the returned
 * slogan in the title, while the version label is a fixed string.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.AboutResponse;
import com.veldetro.project.gxapp.view.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
	TextView tvAboutTitle;
	TextView tvAboutVersion;

	private void init() {
		tvAboutTitle = (TextView) findViewById(R.id.tv_about_title);
		tvAboutVersion = (TextView) findViewById(R.id.tv_about_version);
	}

	@Override
	public void initView() {

		setTitle("关于我们");
		init();
		// Sent after init because the code 1 reply writes into tvAboutTitle.
		httpCent.getAubotUs(AboutUsActivity.this, 1);
		tvAboutVersion.setText("版本v1.4");
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_about_us;
	}

	@Override
	public void initData() {

	}

	@Override
	public void dataBack(Object result, int code) {
		super.dataBack(result, code);
		switch (code) {
			case 1:
				AboutResponse aboutResponse = JSONObject.parseObject((String) result, AboutResponse.class);
				// A null or empty slogan shows as blank text.
				tvAboutTitle.setText(TextUtils.isEmpty(aboutResponse.getSlogan()) ? "" : aboutResponse.getSlogan());
				break;
		}
	}

}
