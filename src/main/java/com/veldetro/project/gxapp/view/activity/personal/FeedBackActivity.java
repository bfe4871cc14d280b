/*
 * Collects user feedback: on start it fetches the feedback types (code 1) and preselects the
 * first, a popup lets the user pick another, and the submit button sends type id, phone and
 * content (code 2), closing the screen on success. The type list and typeId are shared by the type
 * reply, the popup callback choose and the submit handler.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FeedBackBean;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.TypeName;

import java.util.List;

public class FeedBackActivity extends BaseActivity implements TypeName.AdapterClickListener, View.OnClickListener {
	TextView tvFeedbackType;
	EditText tvFeedbackContent;
	EditText tvFeedbackPhone;
	Button btn_commit_feedback;
	List<FeedBackBean> list;
	View anchorView;
	/**
	 * Stays 0 until the type list arrives, so a submit before then sends 0.
	 */
	private int typeId;
	private TypeName typePopup;

	@Override
	public void initView() {
		tvFeedbackType = (TextView) findViewById(R.id.tv_feedback_type);
		tvFeedbackContent = (EditText) findViewById(R.id.tv_feedback_content);
		tvFeedbackPhone = (EditText) findViewById(R.id.tv_feedback_phone);
		btn_commit_feedback = (Button) findViewById(R.id.btn_commit_feedback);
		anchorView = findViewById(R.id.view);
		tvFeedbackType.setOnClickListener(this);
		btn_commit_feedback.setOnClickListener(this);
		setTitle("意见反馈");
		httpCent.getFeedBack(this, 1);
		typePopup = new TypeName(this);
		// The popup is built once; its data is set from the current list each time it opens.
		typePopup.setDismissWhenTouchOutside(true);
		typePopup.setAdapterClickListener(this);
	}

	@Override
	public void dataBack(Object result, int code) {
		super.dataBack(result, code);
		switch (code) {
			case 1:
				// A null or empty list leaves the label and typeId unchanged.
				list = JSONObject.parseArray((String) result, FeedBackBean.class);
				if (list != null && list.size() > 0) {
					tvFeedbackType.setText(list.get(0).getName());
					typeId = list.get(0).getId();
				}
				break;
			case 2:
				// Success closes the screen without a toast.
				finish();
				break;
		}
	}

	@Override
	public void choose(int pos) {
		// pos indexes the same list handed to the popup in onClick.
		tvFeedbackType.setText(list.get(pos).getName());
		typeId = list.get(pos).getId();
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_feedback_type:
				// the type list may not have arrived yet
				if (list == null || list.size() == 0) {
					return;
				}
				typePopup.setData(list);
				typePopup.showPopupWindow(anchorView);
				break;
			case R.id.btn_commit_feedback:
				// Only the content is required; the phone may be empty and is sent as is.
				if (TextUtils.isEmpty(tvFeedbackContent.getText().toString())) {
					mToast("请输入内容意见");
					return;
				}
				httpCent.feedback(typeId, tvFeedbackPhone.getText().toString(), tvFeedbackContent.getText().toString(), this, 2);
				break;
		}
	}
}
