/*
 * Opens the URL given in the intent extra "data" in a WebView with JavaScript and DOM storage on
 * and the HTTP cache off. initView sets a default title when the "title" extra is empty and finds
 * the WebView, which initData then configures and loads.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.base.BaseActivity;

public class WebActivity extends BaseActivity{

    WebView web;
    @Override
    public void initView() {
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitle("详情内容");
        }
        web = (WebView) findViewById(R.id.h5);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        // The settings are applied before loadUrl, so the first page already uses them; the app
        // cache directory also holds the WebView database and app cache.
        setWebviewSetting(web.getSettings(), getApplicationContext().getCacheDir().getAbsolutePath());
        web.loadUrl(intent.getStringExtra("data"));
        // A plain WebViewClient keeps followed links inside this WebView.
        web.setWebViewClient(new WebViewClient());


    }
    public static void setWebviewSetting(WebSettings webSetting, String webCacheDir) {
        webSetting.setTextZoom(100);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);

        webSetting.setDatabaseEnabled(true);
        webSetting.setDatabasePath(webCacheDir);
        webSetting.setAppCachePath(webCacheDir);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSetting.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }
}
