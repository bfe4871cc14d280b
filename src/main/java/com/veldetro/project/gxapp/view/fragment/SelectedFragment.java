/*
 * Loads one content item by id and shows its HTML body in a WebView. initView sends the
 * contentShow request, and the reply reaches dataBack with type 1. There the stored text-size
 * preference is mapped to a WebSettings size in the static MyApplication.size, the settings are
 * applied and the WebView background is made transparent. The parsed DetailBean body then has its
 * script tags with a src removed and passes through getNewContent, which drops createPlayer and
 * resizes images, before it is loaded as HTML.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DetailBean;
import com.veldetro.project.gxapp.view.base.BaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SelectedFragment extends BaseFragment {
    TextView tvChoose;
    WebView webView;
    /**
     * Matches an opening script tag with a quoted src, such as <script type="x" src="a.js">; the
     * closing tag is not part of the match.
     */
    private static final String REGEX_SCRIPT = "<script[^>]+src\\s*=\\s*['\\\"]([^'\\\"]+)['\\\"][^>]*>";
    @Override
    protected int getLayout() {
        return R.layout.fragment_selected;
    }

    @Override
    protected void initView(View rootView) {
        tvChoose = (TextView) rootView.findViewById(R.id.tv_choose);
        webView = (WebView) rootView.findViewById(R.id.webView);
        int id = getArguments().getInt("xiaomi", 0);
        httpCent.contentShow(id, this, 1);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void dataBack(Object backData, int type) {
        super.dataBack(backData, type);
        switch (type) {
            case 1:
                // Stored sizes 0 to 3 map to LARGEST down to SMALLER, with 2 (NORMAL) when nothing
                // is stored; any other value leaves MyApplication.size as it was.
                int textSize = getActivity().getSharedPreferences("setting_name", Context.MODE_PRIVATE).getInt("size", 2);
                switch (textSize) {
                    case 0:MyApplication.size = WebSettings.TextSize.LARGEST;break;
                    case 1:MyApplication.size = WebSettings.TextSize.LARGER; break;
                    case 2:MyApplication.size = WebSettings.TextSize.NORMAL;break;
                    case 3:MyApplication.size = WebSettings.TextSize.SMALLER;break;
                }
                // Runs after MyApplication.size is set, since setWebviewSetting reads it for
                // setTextSize.
                setWebviewSetting(webView.getSettings(), getActivity().getCacheDir().getAbsolutePath());
                //透明背景
                webView.getBackground().setAlpha(0);
                DetailBean bean= JSONObject.parseObject((String) backData,DetailBean.class);
                Pattern pattern = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(bean.getMeta().getContent());
                // Every matched script tag is removed before the HTML reaches the WebView.
                String  content = matcher.replaceAll("");
                // The HTML is loaded from a string with UTF-8 as its encoding.
                webView.loadDataWithBaseURL(null, getNewContent(content), "text/html","UTF-8",null);
                break;
        }
    }

    /**
     * 去掉createPlayer,替换图片的宽高,适配手机屏幕
     */
    public static String getNewContent(String htmltext){
        try {
            // Every occurrence of createPlayer is removed as plain text before parsing.
            htmltext=htmltext.replace("createPlayer","");
            // Jsoup.parse wraps a fragment in html, head and body, so the returned string is a
            // whole document.
            Document doc= Jsoup.parse(htmltext);
            Elements elements=doc.getElementsByTag("img");
            for(Element element:elements){
                // Each img gets width 100% and height auto in place of its own size, so it spans
                // the view width and keeps its ratio.
                element.attr("width","100%").attr("height","auto");
            }
            return doc.toString();
        } catch (Exception e) {
            // If parsing fails, the text is returned with createPlayer already removed.
            return htmltext;
        }
    }

    /**
     * webview设置参数，文字大小,缓存等
     * @param setting 参数
     */
    public static void setWebviewSetting(WebSettings setting, String databasePath){
        setting.setTextZoom(100);//系统自带文字调节
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE sends every load to the network, while DOM storage, the database and the
        // app cache remain enabled.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**
         *缓存相关
         */
        setting.setDomStorageEnabled(true);
        // Applies the size that dataBack chose from the preferences.
        setting.setTextSize(MyApplication.size);
        setting.setDatabaseEnabled(true);
        // The same cache-directory path serves both the database and the app cache.
        setting.setDatabasePath(databasePath);
        setting.setAppCachePath(databasePath);
        setting.setAppCacheEnabled(true);
        /**
         *其他细节操作
         */
        setting.setAllowFileAccess(true);
        setting.setBuiltInZoomControls(false);
        // A wide viewport together with overview mode fits the page width to the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

    }

}
