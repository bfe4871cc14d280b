/*
 * Fetches the disclaimer statement from the server and shows it as HTML-formatted text in a plain
 * TextView.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DisclaimerResponse;
import com.veldetro.project.gxapp.view.base.BaseActivity;

public class DisclaimerActivity extends BaseActivity {
	TextView webH5;

	@Override
	public void initView() {
		setTitle("免责声明");
		webH5 = (TextView) findViewById(R.id.web_h5);
		httpCent.getStatement(DisclaimerActivity.this, 1);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_disclaimer;
	}

	@Override
	public void initData() {
	}

	@Override
	public void dataBack(Object result, int code) {
		super.dataBack(result, code);
		switch (code) {
			case 1:
				DisclaimerResponse disclaimerResponse=JSONObject.parseObject((String) result,DisclaimerResponse.class);
				// Html.fromHtml turns the statement's markup into styled text; the TextView
				// renders only the tags it supports, not a full web page.
				webH5.setText(Html.fromHtml(disclaimerResponse.getStatement()));
				break;
		}
	}

}
