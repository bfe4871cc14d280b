/*
 * Shows one content section as a paged pull-to-refresh list under a header with a banner image, a
 * back button and a share button. The section id and share details come from the intent. findPage
 * asks for page i with ten rows under request code 1; dataBack loads the banner from the reply's
 * special logo and merges rows through MyUtils.findPage, which returns the paging state kept in
 * pageData. Pulling down reloads page 1, pulling up asks for the page after the last one received,
 * and share sends the intent's details with fallbacks for empty values.
 */
package com.veldetro.project.gxapp.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareInfo;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.ComponentBean;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.MoreBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.adapter.MoreAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SelectAllActivity extends BaseActivity {
    ImageView ivBack;
    ImageView ivTopShow;
    ImageView ivShare;
    PullToRefreshListView lvSelect;
    MoreAdapter adapter;
    DataList pageData;
    private int pageNo = 1;
    ComponentBean.ElementBean bean;
    /**
     * Section id from the "xiaomi" extra; 0 when the extra is absent.
     */
    private int id;
    private String title;
    private String url;
    private String des;
    private String img;
    private String logo;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_all;
    }

    @Override
    public void initView() {
        hideTitleBar();

        lvSelect = (PullToRefreshListView) findViewById(R.id.lv_select);
        id = getIntent().getIntExtra("xiaomi", 0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        des = getIntent().getStringExtra("des");
        img = getIntent().getStringExtra("img");

        // Hides the status bar as well; the title bar was already hidden above.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View inflate = getLayoutInflater().inflate(R.layout.header_select_all, null);
        ivBack = (ImageView) inflate.findViewById(R.id.iv_back);
        ivTopShow = (ImageView) inflate.findViewById(R.id.iv_top_show);
        ivShare = (ImageView) inflate.findViewById(R.id.iv_share);
        // Fixes the banner height at 400 through SizeUtils before the header goes into the list.
        SizeUtils.setLayoutSizeHeight(ivTopShow, 400.0);
        // As a header view it takes position 0 of the inner ListView, so adapter rows start at
        // position 1 there.
        lvSelect.getRefreshableView().addHeaderView(inflate);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupShare comes from BaseActivity; the chosen platform arrives in share.
                popupShare.showPopupWindow();
            }
        });
        adapter = new MoreAdapter(getActivity());
        MyUtils.initListView(lvSelect, adapter, this);
        findPage(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void dataBack(Object object, int requestCode) {
        // The base class handles the reply first; only code 1 is handled here.
        super.dataBack(object, requestCode);
        if (requestCode == 1) {
            MoreBean moreBean = JSONObject.parseObject((String) object, MoreBean.class);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH);
            Glide.with(this).load(moreBean.getSpecial().getLogo()).apply(options).into(ivTopShow);
            // pageNo tells MyUtils.findPage which page this reply is, 1 after a pull-down or the
            // next page after a pull-up; the size 10 must match the request.
            pageData = MyUtils.findPage(pageData, pageNo, 10, lvSelect, adapter, moreBean);

        }
    }

    private void findPage(int i) {
        // Page size 10 here must agree with the 10 in dataBack and onPullUpToRefresh.
        httpCent.contentShow(id, i, 10, this, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // The next page number comes from the last reply; until a page has loaded there is none.
        if (pageData == null) {
            MyUtils.closeRefresh(lvSelect);
            return;
        }
        // E.g. a last reply at current page 2 gives pageNo 3, which is requested only if
        // pageHasNext reports more rows.
        pageNo = pageData.getPaging().getCurrentPage() + 1;
        if (MyUtils.pageHasNext(pageData, 10, lvSelect)) {
            findPage(pageNo);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Resetting to 1 makes dataBack treat the reply as a fresh first page.
        pageNo = 1;
        findPage(pageNo);
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Stops the list's refresh indicator after the base class's handling.
        MyUtils.closeRefresh(lvSelect);
    }

    @Override
    public void share(SHARE_MEDIA platform) {
        super.share(platform);
        // TextUtils.isEmpty is true for null and "", so a missing url or image falls back to a
        // fixed address and a missing title or description to the app name.
        SocialShareInfo shareInfo = new SocialShareInfo(
                TextUtils.isEmpty(url) ? "https://www.share-site.example/" : url,
                TextUtils.isEmpty(title) ? getString(R.string.app_name) : title,
                TextUtils.isEmpty(des) ? getString(R.string.app_name) : des,
                TextUtils.isEmpty(img) ? "https://assets.share-site.example/icon.png" : img
        );
        SocialShareControl.share(this, platform, shareInfo);
    }
}
