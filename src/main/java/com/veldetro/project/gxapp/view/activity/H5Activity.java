package com.veldetro.project.gxapp.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.base.BaseActivity;

/**
 * Shows the page in the "data" extra (a link of type 4 or a scanned QR code) with the "title",
 * "logo" and "content" extras used for sharing. Only http(s) links are loaded; any other scanned
 * text is shown as plain text, without sharing.
 */
public class H5Activity extends BaseActivity {

    WebView web;
    private String data;
    private String title;
    private String logo;
    private String content;

    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    public void initView() {
        data = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra("title");
        logo = getIntent().getStringExtra("logo");
        content = getIntent().getStringExtra("content");
        // A missing title shows 详情内容 in the bar; sharing falls back to the app name instead.
        setTitle(TextUtils.isEmpty(title) ? "详情内容" : title);
        web = (WebView) findViewById(R.id.h5);
    }

    @Override
    public void initData() {
        // Null or empty data leaves the page blank with no share button.
        if (TextUtils.isEmpty(data)) {
            mToast("内容为空");
            return;
        }
        // The scheme check ignores case and surrounding space; loading uses the trimmed text in
        // its original case.
        String lower = data.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            WebActivity.setWebviewSetting(web.getSettings(), getApplicationContext().getCacheDir().getAbsolutePath());
            // Links open inside this WebView, so the back key can walk back through them.
            web.setWebViewClient(new WebViewClient());
            web.loadUrl(data.trim());
            // Sharing appears only for http(s) links, because share() sends data as the link.
            showRightText("分享", this);
        } else {
            // htmlEncode makes scanned text show literally, not as markup; break-all wraps long
            // unbroken strings.
            web.loadDataWithBaseURL(null, "<p style=\"word-break:break-all\">" + TextUtils.htmlEncode(data) + "</p>",
                    "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_right) {
            popupShare.showPopupWindow();
        }
    }

    @Override
    public void onBackPressed() {
        // Plain-text pages have no history, so back closes the activity.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void share(SHARE_MEDIA platform) {
        super.share(platform);
        // The title falls back to the app name, the description to the title, and the image to a
        // default icon.
        String s = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
        SocialShareInfo shareInfo = new SocialShareInfo(
                data.trim(),
                s,
                TextUtils.isEmpty(content) ? s : content,
                TextUtils.isEmpty(logo) ? "https://assets.share-site.example/icon.png" : logo
        );
        SocialShareControl.share(this, platform, shareInfo);
    }
}
