/*
 * Shows another user's profile page: a header with avatar, background, description, nickname and a
 * follow button, above a pull-to-refresh list of that user's articles. initView binds the views
 * and adapter, and initData sends two requests, the profile (code 1) and a page of articles (code
 * 4), whose replies come back through dataBack keyed by that code. Follow and unfollow send codes
 * 3 and 2, flip hasAttention and redraw the button through isAttention, and errorBack handles
 * failures of codes 2, 3 and 4. The page field is shared by the pull handlers and the list reply,
 * and leaving by either back path posts a MatrixEventBus.
 */
package com.veldetro.project.gxapp.view.activity.matrix;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareInfo;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MatrixInfoBean;
import com.veldetro.project.gxapp.model.beans.MatrixListBean;
import com.veldetro.project.gxapp.model.event.MatrixEventBus;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.MatrixInfoAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MatrixInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
	PullToRefreshListView listView;

	ImageView ivTitle;

	ImageView ivBg;

	TextView tvContent;

	TextView tvAttention;

	TextView tv_u;

	TextView tv_n;

	RelativeLayout llHeader;

	RelativeLayout rlConten;

	RelativeLayout rlIms;

	ImageView iv_back;

	ImageView iv_share;

	/**
	 * Backing list shared with the adapter; the adapter shows changes only after
	 * notifyDataSetChanged in the code 4 reply.
	 */
	private List<MatrixListBean> list = new ArrayList<>();
	private MatrixInfoAdapter matrixInfoAdapter;
	private MatrixInfoBean matrixInfoBean;
	/**
	 * One-based page number sent to spiderList; page 1 means a fresh load that clears the list.
	 */
	private int page = 1;
	/**
	 * Profile owner's id from the intent extra "data", used by the profile, article list and
	 * follow requests.
	 */
	private String hisUserId;

	@Override

	public void initView() {
		// Must run first, since it assigns the view fields used below.
		init();
		setTitleBarColor(R.color.black);
		hisUserId = getIntent().getStringExtra("data");
		matrixInfoAdapter = new MatrixInfoAdapter(this, list);
		// BOTH enables pull-down, which resets to page 1, and pull-up, which loads the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(matrixInfoAdapter);
		listView.setOnRefreshListener(this);
		SizeUtils.setRelativeLayoutMargin(rlConten, 0, 190, 0, 0);
		// The header's top margin of 280 equals the background height set below, so the header
		// starts where the background image ends.
		SizeUtils.setRelativeLayoutMargin(llHeader, 0, 280, 0, 0);
		SizeUtils.setLayoutSizeHeight(rlIms, 120);
		SizeUtils.setLayoutSizeHeight(ivBg, 280);
		SizeUtils.setTextSize(tvContent, 24);
		SizeUtils.setTextSize(tv_u, 24);
		SizeUtils.setTextSize(tv_n, 18);
		SizeUtils.setTextSize(tvAttention, 22);
		SizeUtils.setLayoutSize(ivTitle, 120, 120);
	}

	private void init() {
		hideTitleBar();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		ivTitle = (ImageView) findViewById(R.id.iv_title);
		ivBg = (ImageView) findViewById(R.id.iv_bg);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvAttention = (TextView) findViewById(R.id.tv_Attention);
		tv_u = (TextView) findViewById(R.id.tv_u);
		tv_n = (TextView) findViewById(R.id.tv_n);
		llHeader = (RelativeLayout) findViewById(R.id.ll_head);
		rlConten = (RelativeLayout) findViewById(R.id.rl_conten);
		rlIms = (RelativeLayout) findViewById(R.id.rl_ims);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		tvAttention.setOnClickListener(this);
	}

	@Override
	public void initData() {
		getData();
		getList();
	}

	private void getList() {
		httpCent.spiderList(page, hisUserId, this, 4);
	}

	/**
	 * The logged-in endpoint is used only when both a saved user and a token exist; every path
	 * replies with code 1.
	 */
	private void getData() {
		if (MyUtils.getUser(getActivity()) != null) {
			if (MyUtils.getToken(getActivity()) != null) {
				httpCent.loginHeHome(hisUserId, this, 1);
			} else {
				httpCent.heHome(hisUserId, this, 1);
			}
		} else {
			httpCent.heHome(hisUserId, this, 1);
		}
	}

	@Override
	public void dataBack(Object result, int code) {

		switch (code) {
			case 1:
				// matrixInfoBean stays null until this reply arrives; until then share and the
				// subscribe button do nothing.
				matrixInfoBean = JSON.parseObject((String) result, MatrixInfoBean.class);
				// Avatar is cropped to a circle and shows the default icon while loading and on
				// error.
				RequestOptions options = new RequestOptions()
						.placeholder(R.mipmap.default_icon)
						.error(R.mipmap.default_icon)
						.priority(Priority.HIGH)
						.transform(new GlideCircleTransform());
				Glide.with(this)
						.load(matrixInfoBean.getUserImage())
						.apply(options)
						.into(ivTitle);
				ImageTools.getNotCircularOptions(matrixInfoBean.getBackgroundImageUrl(), ivBg, R.color.blue_deep);
				tvContent.setText(matrixInfoBean.getDescription());
				tv_u.setText(matrixInfoBean.getUserNickName());
				isAttention();
				break;
			case 3:
				mToast("订阅成功");
				matrixInfoBean.setHasAttention(true);
				isAttention();
				break;
			case 2:
				mToast("已取消订阅");
				matrixInfoBean.setHasAttention(false);
				isAttention();
				break;
			case 4:
				try {
					// A page 1 reply replaces the list and later pages append, so pulling down
					// after loading three pages leaves only the fresh first page.
					if (page == 1) {
						list.clear();
					}
					JSONObject jsonObject = new JSONObject((String) result);
					List<MatrixListBean> listBean = JSON.parseArray(jsonObject.getJSONArray("meta").toString(), MatrixListBean.class);
					list.addAll(listBean);
					// The count shows the server's paging total, not how many items are loaded.
					tv_n.setText("已发文章" + jsonObject.getJSONObject("paging").getString("total") + "条");
					if (list == null || list.size() == 0) {
						mToast("暂无资讯");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				matrixInfoAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
		// The base handler runs after the screen has been updated.
		super.dataBack(result, code);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_matrix_info;
	}

	/**
	 * Redraws the follow button from hasAttention; callable only once the code 1 reply has set
	 * matrixInfoBean.
	 */
	public void isAttention() {
		if (matrixInfoBean.isHasAttention()) {
			tvAttention.setText("已订阅");
			tvAttention.setTextColor(getResources().getColor(R.color.gray_light));
			tvAttention.setBackgroundResource(R.drawable.shape_gray_45);
		} else {
			tvAttention.setText("+订阅");
			tvAttention.setTextColor(getResources().getColor(R.color.blue_middle));
			tvAttention.setBackgroundResource(R.drawable.shape_blue_middle_45);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// page is advanced before the request and rolled back in errorBack if the request fails.
		page++;
		getList();
	}

	@Override
	public void finishBack() {
		super.finishBack();
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void share(SHARE_MEDIA share_media) {
		super.share(share_media);
		if (matrixInfoBean == null) return;
		String text = matrixInfoBean.getDescription();
		if (android.text.TextUtils.isEmpty(text)) {
			text = getString(R.string.app_name);
		}
		// Empty fields fall back: home page to a fixed URL, nickname to the app name, image to a
		// fixed icon URL.
		SocialShareControl.share(this, share_media, new SocialShareInfo(
				android.text.TextUtils.isEmpty(matrixInfoBean.getPersonHomePageUrl()) ? "https://www.portal.example/" : matrixInfoBean.getPersonHomePageUrl(),
				android.text.TextUtils.isEmpty(matrixInfoBean.getUserNickName()) ? getString(R.string.app_name) : matrixInfoBean.getUserNickName(),
				text,
				android.text.TextUtils.isEmpty(matrixInfoBean.getUserImage()) ? "https://assets.example/icon.png" : matrixInfoBean.getUserImage()));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.iv_back:
				EventBus.getDefault().post(new MatrixEventBus());
				finish();
				break;
			case R.id.iv_share:
				popupShare.showPopupWindow();
				break;
			case R.id.tv_Attention:
				// Follow needs a token, otherwise the login screen opens; the current flag picks
				// unfollow (code 2) or follow (code 3), and the reply flips the flag in dataBack.
				if (MyUtils.getToken(getActivity()) != null) {
					if (matrixInfoBean == null) {
						break;
					}
					if (matrixInfoBean.isHasAttention()) {
						httpCent.unAttention(hisUserId, this, 2);
					} else {
						httpCent.attention(hisUserId, this, 3);
					}
				} else {
					openActivity(LoginActivity.class);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The Back key tells the lists about follow changes too, as iv_back does.
		EventBus.getDefault().post(new MatrixEventBus());
		super.onBackPressed();
	}

	@Override
	public void errorBack(String result, int code) {
		super.errorBack(result, code);
		switch (code) {
			// Follow and unfollow failures both show the same message.
			case 3:
			case 2:
				mToast("不支持用户自己关注自己");
				break;
			case 4:
				// Undoes the increment from onPullUpToRefresh without going below 1, e.g. page 3
				// failing returns to 2 so the next pull-up requests 3 again.
				if (page > 1) {
					page--;
				}
				break;
		}
	}
}
