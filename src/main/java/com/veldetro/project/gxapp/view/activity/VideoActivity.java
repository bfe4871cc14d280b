/*
 * Shows one article or video in detail. initView reads the item id from the intent, then asks
 * httpCent for the content while it separately fetches the comments and records a read. The
 * content reply arrives in dataBack with what = 1, where it is parsed into bean and passed to
 * showContent. showContent fills the header, loads the cleaned HTML body into the WebView and sets
 * up the player. The shared bean field later feeds share, while list holds the latest comments
 * that gate the "all comments" button.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareInfo;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.beans.CommentResponse;
import com.veldetro.project.gxapp.model.beans.DetailBean;
import com.veldetro.project.gxapp.model.beans.ReadCount;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.beans.VideoBean;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.CommentsAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.defindview.AllListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.x;

public class VideoActivity extends BaseActivity {

    AllListView listView;
    ImageView back;
    ImageView ivDTag;
    TextView tvDCount;
    TextView tvDTime;
    TextView tvDTitle;
    TextView tvNameTime;
    WebView tvDContent;
    JCVideoPlayerStandard jcVideoPlayerStandard;
    TextView tvEvlaute;
    TextView tvMessageCount;
    TextView tvShare;
    EditText edtComment;
    LinearLayout ll_edt;
    AppBarLayout appBar;
    NestedScrollView scrollView;
    CollapsingToolbarLayout coll_view;
    TextView line;
    /**
     * Item id from the intent extra "xiaomi", 0 when absent; every request here uses it, and it is
     * passed on to the comments screen.
     */
    private int id = 0;
    /**
     * Comments from the last successful getComment reply; null until then, and the "all comments"
     * button refuses to open while it is null or empty.
     */
    List<CommentBean> list;
    /**
     * Detail parsed from the what = 1 reply; share does nothing while it is still null.
     */
    DetailBean bean;
    private SizeUtils sizeUtils;

    private void init() {
        ImmersionBar.with(this).statusBarColor(R.color.bg_color).statusBarDarkFont(true).init();
        listView = (AllListView) findViewById(R.id.listView);
        back = (ImageView) findViewById(R.id.back);
        ivDTag = (ImageView) findViewById(R.id.iv_d_tag);
        tvDCount = (TextView) findViewById(R.id.tv_d_count);
        tvDTime = (TextView) findViewById(R.id.tv_d_time);
        tvDTitle = (TextView) findViewById(R.id.tv_d_title);
        tvNameTime = (TextView) findViewById(R.id.tv_name_time);
        tvDContent = (WebView) findViewById(R.id.tv_d_content);
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        tvEvlaute = (TextView) findViewById(R.id.tv_evlaute);
        tvMessageCount = (TextView) findViewById(R.id.tv_message_count);
        tvShare = (TextView) findViewById(R.id.tv_share);
        edtComment = (EditText) findViewById(R.id.edt_comment);
        ll_edt = (LinearLayout) findViewById(R.id.ll_edt);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        scrollView = (NestedScrollView) findViewById(R.id.scroll);
        coll_view = (CollapsingToolbarLayout) findViewById(R.id.coll_view);
        line = (TextView) findViewById(R.id.line);
        back.setOnClickListener(this);
        tvMessageCount.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // fully collapsed: player spans the full width and shows its back button
                if (Math.abs(verticalOffset) == coll_view.getHeight()) {
                    jcVideoPlayerStandard.backButton.setVisibility(View.VISIBLE);
                    AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.width = MyUtils.getWidth(VideoActivity.this);
                    layoutParams.height = MyUtils.dip2px(VideoActivity.this, 200);
                    jcVideoPlayerStandard.setLayoutParams(layoutParams);
                } else {
                    jcVideoPlayerStandard.backGone();
                    AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Inset case: the player is the screen width less 24dp, with 12dp margins on
                    // both sides, so on a 360dp-wide screen it is 336dp wide between two 12dp
                    // gaps, with the same 200dp height as the collapsed case.
                    layoutParams.width = MyUtils.getWidth(VideoActivity.this) - MyUtils.dip2px(VideoActivity.this, 24);
                    layoutParams.height = MyUtils.dip2px(VideoActivity.this, 200);
                    layoutParams.setMargins(MyUtils.dip2px(VideoActivity.this, 12), 0, MyUtils.dip2px(VideoActivity.this, 12), 0);
                    jcVideoPlayerStandard.setLayoutParams(layoutParams);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_message_count://查看全部评论
                // Before the first comment reply arrives, or when it came back empty, only a toast
                // appears and the comments screen is not opened.
                if (list == null || list.size() == 0) {
                    mToast("暂无更多评论");
                    return;
                }
                // The id is handed over as its decimal string.
                openActivity(CommentAllActivity.class, id + "");
                break;
            case R.id.tv_share:
                popupShare.showPopupWindow();
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_video;
    }

    @Override
    public void initView() {
        hideTitleBar();
        setTitleBarColor(R.color.white);
        init();
        sizeUtils = new SizeUtils(this);
        sizeUtils.setLayoutSizeHeight(ll_edt, 100);
        sizeUtils.setTextSize(edtComment, 26);
        sizeUtils.setTextSize(tvDTitle, 30);
        sizeUtils.setLayoutSizeHeight(jcVideoPlayerStandard, 400);

        // The content request reports back through dataBack with what = 1. That triggers
        // showContent, and comments load and the read is recorded in parallel.
        id = getIntent().getIntExtra("xiaomi", 0);
        httpCent.contentShow(id, this, 1);
        getComment();
        contentRead();

        edtComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ENTER key-down is handled, so the matching key-up cannot post twice; empty
                // text returns false and leaves the key to the EditText, while non-empty text is
                // posted and the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = edtComment.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        return false;
                    }
                    comment(content);
                    return true;
                }
                return false;
            }
        });

    }

    private void getComment() {
        // Comments for the current id with type fixed to 1; uid is added only for a logged-in user
        // whose meta is present.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/" + id));
        // The TreeMap mirrors the query values in key order and is handed to setSign; uid and type
        // go into both it and the request.
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("type", 1);
        if (MyUtils.getUser(this) != null && MyUtils.getUser(this).getMeta() != null) {
            parameters.put("uid", MyUtils.getUser(this).getMeta().getUserid());
            params.addParameter("uid", MyUtils.getUser(this).getMeta().getUserid());
        }

        params.setSign(parameters);

        // type is signed as the number 1 but sent as the string "1".
        params.addParameter("type", "1");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommentResponse commentResponse = JSONObject.parseObject(result, CommentResponse.class);
                // list is replaced on each successful reply, so the "all comments" check sees the
                // latest fetch.
                list = commentResponse.getData();
                if (list == null || list.size() == 0) {
                    tvEvlaute.setText("暂无评论");
                } else {
                    tvEvlaute.setText("最新评论");
                }
                // A new adapter is built on every reply, which is how a freshly posted comment or
                // a what = 4 refresh reaches the list.
                CommentsAdapter adapter = new CommentsAdapter(list, VideoActivity.this);
                listView.setAdapter(adapter);
                // The counter shows the server's total rather than list.size().
                tvMessageCount.setText(commentResponse.getTotal() + "");
            }

            // Failures and cancellation are ignored, so the labels and list keep whatever the
            // previous load or the layout left there.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void contentRead() {
        // Reports one read of this item as article_id plus reads = 1, signed the same way as
        // getComment.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/read"));
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("article_id", id);
        parameters.put("reads", 1);


        params.setSign(parameters);
        params.addParameter("article_id", id);
        params.addParameter("reads", 1);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReadCount readCount = JSONObject.parseObject(result, ReadCount.class);
                // The reply carries the updated read count, formatted by MyUtils.getCount; a
                // failed request leaves the count view untouched.
                tvDCount.setText(MyUtils.getCount(readCount.getData().getReads()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void initData() {

    }

    private void comment(String content) {
        // The keyboard is hidden before the login check, so it closes in both branches.
        MyUtils.hideSoftInput(this);
        if (MyUtils.getUser(this) == null) {
            // Without a logged-in user nothing is sent; the text stays in the box while the login
            // screen opens.
            openActivity(LoginActivity.class);
        } else {
            UserBean.MetaBean bean = MyUtils.getUser(this).getMeta();
            // The result comes back through dataBack with what = 3.
            httpCent.comment(bean.getUserid(), bean.getNickname(), bean.getAvatar(), content, id, this, 3);
        }

    }

    @Override
    public void dataBack(Object data, int what) {
        super.dataBack(data, what);
        switch (what) {
            case 1:
                // For what = 1 the data is a JSON string; the parsed detail is kept in bean for
                // share.
                bean = JSONObject.parseObject((String) data, DetailBean.class);
                showContent(bean);
                break;
            case 3:
                // After a post the comments are refetched, a toast says the comment awaits review,
                // and the box is cleared.
                getComment();
                mToast("评论提交成功，正在审核中");
                edtComment.setText("");
                break;
            case 4:
                // what = 4 only refreshes the comments.
                getComment();
                break;
        }
    }

    private void showContent(final DetailBean bean) {
        ivDTag.setImageResource(NewsType.getTag(bean.getMeta().getType()));
        // Every branch here hides line and tvDTime, whatever the type or prop4; tvDTime still
        // receives prop4 further down.
        if (NewsType.isVideo(bean.getMeta().getType())) {
            if (TextUtils.isEmpty(bean.getMeta().getProp4())) {
                line.setVisibility(View.GONE);
                tvDTime.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.GONE);
                tvDTime.setVisibility(View.GONE);
            }
        } else {
            line.setVisibility(View.GONE);
            tvDTime.setVisibility(View.GONE);
        }
        // Script tags matching REGEX_SCRIPT are removed case-insensitively before getNewContent
        // rewrites the images; the result is loaded as UTF-8 HTML with no base URL.
        Pattern pattern = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(bean.getMeta().getContent());
        String tempString = matcher.replaceAll("");
        tvDContent.loadDataWithBaseURL(null, getNewContent(tempString), "text/html", "UTF-8", null);
        tvDTime.setText(bean.getMeta().getProp4());
        tvDTitle.setText(bean.getMeta().getTitle());
        // The byline is referName when there is no spider, otherwise the spider's nickname,
        // followed in both cases by a space and publishdate.
        if (bean.getMeta().getSpider() == null) {
            tvNameTime.setText(bean.getMeta().getReferName() + " " + bean.getMeta().getPublishdate());
        } else {
            tvNameTime.setText(bean.getMeta().getSpider().getUserNickName() + " " + bean.getMeta().getPublishdate());
        }

        SharedPreferences sharedPreferences = getSharedPreferences("setting_name", MODE_PRIVATE);
        // The "size" preference maps 0 to LARGEST, 1 to LARGER, 2 (the default) to NORMAL and 3 to
        // SMALLER; any other value leaves the static MyApplication.size as it was, and
        // setWebviewSetting reads that same static.
        int fontSizePosition = sharedPreferences.getInt("size", 2);
        switch (fontSizePosition) {
            case 0:
                MyApplication.size = WebSettings.TextSize.LARGEST;
                break;
            case 1:
                MyApplication.size = WebSettings.TextSize.LARGER;
                break;
            case 2:
                MyApplication.size = WebSettings.TextSize.NORMAL;
                break;
            case 3:
                MyApplication.size = WebSettings.TextSize.SMALLER;
                break;
        }
        tvDContent.getSettings().setTextSize(MyApplication.size);
        tvDContent.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
        // The background drawable's alpha is also set to zero so the layout shows through behind
        // the page.
        tvDContent.getBackground().setAlpha(0);
        tvDContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tapped links load inside this WebView, and returning true marks the navigation
                // as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });

        String videoUrl = "";
        String videoThumb = "";
        // Video items take the first mp4Address of meta.video with its poster; others take the
        // first vodAddress of the first video_arr entry with that entry's poster.
        if (NewsType.isVideo(bean.getMeta().getType())) {
            // When video or its address list is null the method returns, leaving player
            // visibility, the back button and autoplay untouched; an empty list hides the player
            // before returning.
            if (bean.getMeta().getVideo() == null || bean.getMeta().getVideo().getMp4Address() == null)
                return;
            List<VideoBean.Mp4Address> mp4Address = bean.getMeta().getVideo().getMp4Address();
            if (mp4Address == null || mp4Address.size() == 0) {
                jcVideoPlayerStandard.setVisibility(View.GONE);
                return;
            }
            videoUrl = mp4Address.get(0).getUrl();
            videoThumb = bean.getMeta().getVideo().getPoster();
        } else {
            // No video_arr, or an empty one, returns early in the same way without hiding the
            // player.
            if (bean.getMeta().getVideo_arr() == null || bean.getMeta().getVideo_arr().size() == 0)
                return;
            List<VideoBean.Mp4Address> vodAddress = bean.getMeta().getVideo_arr().get(0).getVodAddress();
            if (vodAddress == null || vodAddress.size() == 0) {
                jcVideoPlayerStandard.setVisibility(View.GONE);
                return;
            }
            videoUrl = vodAddress.get(0).getUrl();
            videoThumb = bean.getMeta().getVideo_arr().get(0).getPoster();
        }
        jcVideoPlayerStandard.setVisibility(View.VISIBLE);

        // The thumbnail is loaded only when setUp accepts the URL; Glide center-crops it, fetches
        // it at high priority and caches it on disk.
        boolean setUpOk = jcVideoPlayerStandard.setUp(videoUrl, 0, "");
        if (setUpOk) {
            RequestOptions requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(videoThumb)
                    .apply(requestOptions).into(jcVideoPlayerStandard.thumbImageView);
        }

        // Playback starts on its own only when the "play" preference is true, and it defaults to
        // false.
        if (sharedPreferences.getBoolean("play", false)) {
            jcVideoPlayerStandard.startPlayLogic();
        }

        // The player's back button finishes the activity; backGone hides it, and the offset
        // listener shows it again once the header is fully collapsed.
        jcVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jcVideoPlayerStandard.backGone();
    }

    /**
     * Matches an opening script tag with a quoted src attribute (the src value is group 1), closed
     * by '>' and then a space.
     */
    private static final String REGEX_SCRIPT = "<script[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*> ";

    /**
     * Turns each "appvideo" substring into "video", then sizes every video and img element to full
     * width with automatic height; on any exception it returns the text after that replacement,
     * not the input as given.
     */
    public static String getNewContents(String content) {
        try {
            content = content.replace("appvideo", "video");
            Document doc = Jsoup.parse(content);
            Elements videos = doc.getElementsByTag("video");
            for (Element element : videos) {
                element.attr("width", "100%").attr("height", "auto");
            }
            Elements imgs = doc.getElementsByTag("img");
            for (Element img : imgs) {
                img.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return content;
        }
    }

    public static String getNewContent(String content) {
        try {
            // Removes each "createPlayer" substring and gives every img full width with automatic
            // height so pictures fit the WebView; on failure the text after the removal is
            // returned, and on success Jsoup's full document with html, head and body wrappers.
            content = content.replace("createPlayer", "");
            Document doc = Jsoup.parse(content);

            Elements imgs = doc.getElementsByTag("img");
            for (Element img : imgs) {
                img.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return content;
        }
    }

    @Override
    public void share(SHARE_MEDIA shareMedia) {
        // super.share runs before the bean check, so it runs even when nothing is shared here.
        super.share(shareMedia);

        // The share summary falls back to the URL, and the image falls back to a fixed icon, when
        // those fields are empty. Nothing is shared until bean has loaded.
        if (bean == null) return;
        SocialShareControl.share(this, shareMedia,
                new SocialShareInfo(bean.getMeta().getUrl(), bean.getMeta().getTitle(), TextUtils.isEmpty(bean.getMeta().getSummary()) ? bean.getMeta().getUrl() : bean.getMeta().getSummary(), TextUtils.isEmpty(bean.getMeta().getLogo()) ? "https://assets.example/icon.png" : bean.getMeta().getLogo()));
    }

    /**
     * Turns on JavaScript and DOM storage, disables the HTTP cache and points the database and
     * app-cache paths at webCacheDir. It also sets a wide viewport with overview mode and turns
     * zoom controls off. Text zoom stays at 100% while the text size follows MyApplication.size as
     * last set by showContent.
     */
    public static void setWebviewSetting(WebSettings webSetting, String webCacheDir) {
        webSetting.setTextZoom(100);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);


        webSetting.setTextSize(MyApplication.size);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any playing video is stopped and released whenever the activity pauses.
        JCVideoPlayer.releaseAllVideos();
    }
}
