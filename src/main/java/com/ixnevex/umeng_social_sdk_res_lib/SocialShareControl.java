/*
 * Configures the share SDK from string resources and sends content to a social platform.
 * initAppKey must run first: it creates shareAPI, hands it to SocialLoginControl, and registers
 * WeChat, Sina Weibo and QQ keys. share picks a builder by a numeric type. Each builder wraps
 * fields of SocialShareInfo in an SDK media object and posts it through ShareAction. One lazily
 * built UMShareListener receives every result and passes it on to the registered
 * SocialShareListener objects. The host activity must pass its results to onActivityResult.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.ixnevex.umeng_social_sdk_res_lib.utils.FileUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 分享
 */
public class SocialShareControl {
    static final String TAG = "SocialShareControl";
    
    public static final int ShareMessageContentLength = 40;
    public static final int ShareContentLength = 100;

    public static boolean addSinaSSO = true;

    /**
     * Null until initAppKey runs. onActivityResult checks for null, and the share builders rely on
     * the SDK instead.
     */
    protected static UMShareAPI shareAPI;
    /**
     * Built once by initListener and set as the callback of every ShareAction.
     */
    protected static UMShareListener listener;
    protected static String APPKEY;
    protected static String ShareQQAppId;
    protected static String ShareQQAppKey;
    protected static String ShareWeiXinAppId;
    protected static String ShareWeiXinAppSecurtiyKey;
    protected static String ShareSinaWeiBoAppId;
    protected static String ShareSinaWeiBoAppKey;
    static String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    static final String DESCRIPTOR = "com.umeng.share";
    /**
     * Shared by every share call. The callbacks in initListener iterate a snapshot, so a listener
     * may add or remove listeners meanwhile.
     */
    protected static CopyOnWriteArrayList<SocialShareListener> listeners = new CopyOnWriteArrayList<>();

    public static void initAppKey(Context context) {
        FileUtil.initPackage(context);
        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(true);
        config.setSinaAuthType(1);
        shareAPI = UMShareAPI.get(context);
        // Hands the same instance to the login side, so both classes use one API object.
        SocialLoginControl.shareAPI = shareAPI;
        shareAPI.setShareConfig(config);
        // SocialUserInfo uses these localized labels when it reads the gender from a profile.
        SocialUserInfo.MALE = context.getResources().getString(R.string.male);
        SocialUserInfo.FEFAMLE = context.getResources().getString(R.string.female);
        APPKEY = context.getString(R.string.umengkey);
        // Also stored in the SDK's constants, where the SDK reads the app key.
        SocializeConstants.APPKEY = APPKEY;
        ShareQQAppId = context.getString(R.string.share_platform_qqid);
        ShareQQAppKey = context.getString(R.string.share_platform_qqkey);
        ShareWeiXinAppId = context.getString(R.string.share_platform_weixinid);
        ShareWeiXinAppSecurtiyKey = context.getString(R.string.share_platform_weixinkey);
        ShareSinaWeiBoAppId = context.getString(R.string.share_platform_sinaweiboid);
        ShareSinaWeiBoAppKey = context.getString(R.string.share_platform_sinaweibokey);
        REDIRECT_URL = context.getString(R.string.REDIRECT_URL);
        // A platform is registered only when both of its values are non-empty. For example, a
        // WeChat id with an empty secret leaves WeChat unconfigured.
        if (!isEmptyStr(ShareWeiXinAppId, ShareWeiXinAppSecurtiyKey)){
            PlatformConfig.setWeixin(ShareWeiXinAppId, ShareWeiXinAppSecurtiyKey);
        }
        if (!isEmptyStr(ShareSinaWeiBoAppId, ShareSinaWeiBoAppKey)){
            PlatformConfig.setSinaWeibo(ShareSinaWeiBoAppId, ShareSinaWeiBoAppKey, REDIRECT_URL);
        }
        if (!isEmptyStr(ShareQQAppId, ShareQQAppKey)) {
            PlatformConfig.setQQZone(ShareQQAppId, ShareQQAppKey);
        }
    }

    /**
     * Casts the context to Activity, so any other Context throws ClassCastException on Android M
     * and later. Below M it asks for nothing. Results return with request code 150.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public  static final void requestPermissions(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            ((Activity) context).requestPermissions(mPermissions, 150);
        }
    }

    public interface SocialShareListener {
        void shareComplete();
        void shareError(String error, Throwable throwable);
        void shareCancel(String canel);
    }
    /**
     * Synchronized together with remove. The list itself is copy-on-write, so callbacks never need
     * this lock.
     */
    public static synchronized void addSocialShareListener(SocialShareListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * Returns true as soon as any argument is null or empty. Called with no arguments it returns
     * false.
     */
    static boolean isEmptyStr(String... ss) {
        for (String str : ss) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void removeSocialShareListener(SocialShareListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    

    /**
     * The type code comes from info.SHARE_TYPE. See the four-argument overload for the codes.
     */
    public static void share(Activity context, SHARE_MEDIA shareChannel, SocialShareInfo info){
        share(context, shareChannel, info, info.SHARE_TYPE);
    }

    /**
     * A null bitmap returns at once without sharing or calling any listener.
     */
    public static void share(Activity context, SHARE_MEDIA shareChannel, Bitmap value){
        if (value == null){
            return;
        }
        initListener(context);
        ShareAction action = new ShareAction(context);
        action.setPlatform(shareChannel);
        action.setCallback(listener);
        action.withMedia(new UMImage(context, value));
        action.share();
    }

    /**
     * Codes: 1 web link, 2 text, 3 image, 4 image list, 5 video, 6 music, 7 emoji, 8 shareMin. Any
     * other value matches no case and does nothing, and no listener is told.
     */
    public static void share(final Activity context, final SHARE_MEDIA shareChannel, final SocialShareInfo info, int shareType){
        switch (shareType){
            case 1:
                shareWeb(context, shareChannel, info);
                break;
            case 2:
                shareText(context, shareChannel, info);
                break;
            case 3:
                shareImage(context, shareChannel, info);
                break;
            case 4:
                shareImageList(context, shareChannel, info);
                break;
            case 5:
                shareVideo(context, shareChannel, info);
                break;
            case 6:
                shareMusic(context, shareChannel, info);
                break;
            case 7:
                shareEmoji(context, shareChannel, info);
                break;
            case 8:
                shareMin(context, shareChannel, info);
                break;
        }
    }

    private static void shareMin(Activity context, SHARE_MEDIA shareChannal, SocialShareInfo info) {
    }

    /**
     * The emoji source is info.imageUrl, and the thumbnail is always the launcher icon.
     */
    private  static void shareEmoji(Activity context, SHARE_MEDIA shareChannal, SocialShareInfo info) {
        String emojiURL = info.imageUrl;
        UMEmoji emoji = new UMEmoji(context,emojiURL);
        UMImage thumb =  new UMImage(context, R.drawable.ic_launcher);
        emoji.setThumb(thumb);
        initListener(context);
        new ShareAction(context).withMedia(emoji)
                .setPlatform(shareChannal)
                .setCallback(listener)
                .share();
    }

    /**
     * Shares nothing. It only shows a short toast, and no listener is called.
     */
    private static void shareImageList(Activity context, SHARE_MEDIA shareChannal, SocialShareInfo info) {
        Toast.makeText(context,"暂未支持分享类型",Toast.LENGTH_SHORT).show();
    }

    /**
     * The video title is also sent as the accompanying text.
     */
    private static void shareVideo(Activity context, SHARE_MEDIA shareChannal, SocialShareInfo info) {
        String url = info.videoUrl;
        String imageUrl = info.videoThumb;
        String description = info.videoDescription;
        String title = info.videoTitle;
        UMVideo video = new UMVideo(url);
        video.setTitle(title);
        video.setThumb(new UMImage(context, imageUrl));
        video.setDescription(description);
        initListener(context);
        new ShareAction(context).withText(info.videoTitle)
                .withMedia(video)
                .setPlatform(shareChannal)
                .setCallback(listener)
                .share();
    }

    /**
     * Sends only info.shareContent as plain text, with no media.
     */
    private static void shareText(Activity context, SHARE_MEDIA shareChannal, SocialShareInfo info) {
        initListener(context);
        new ShareAction(context)
                .withText(info.shareContent)
                .setPlatform(shareChannal)
                .setCallback(listener)
                .share();
    }

    /**
     * The title comes from shareTitle, while the thumbnail, description and target link come from
     * the music fields.
     */
    private static void shareMusic(Activity context, SHARE_MEDIA shareChannal, SocialShareInfo info) {
        UMusic music = new UMusic(info.musicUrl);
        music.setTitle(info.shareTitle);
        music.setThumb(new UMImage(context, info.musicThumb));
        music.setDescription(info.musicDescription);
        music.setmTargetUrl(info.musicTargetUrl);
        initListener(context);
        new ShareAction(context).withMedia(music)
                .setPlatform(shareChannal)
                .setCallback(listener)
                .share();
    }

    /**
     * The image comes from info.imageUrl, and shareTitle goes along as text.
     */
    private static void shareImage(Activity context, SHARE_MEDIA shareChannal, SocialShareInfo info) {
        UMImage image = new UMImage(context, info.imageUrl);
        initListener(context);
        new ShareAction(context).withText(info.shareTitle)
                .withMedia(image)
                .setCallback(listener)
                .setPlatform(shareChannal)
                .share();
    }

    private static void shareWeb(Activity activity, SHARE_MEDIA shareChannal , SocialShareInfo info) {
        String url = info.shareUrl;
        String description = info.shareContent;
        String title = info.shareTitle;
        String imgUrl = info.imageUrl;
        if (!TextUtils.isEmpty(url)
                && (url.toLowerCase(Locale.getDefault()).startsWith("http://")
                || url.toLowerCase(Locale.getDefault()).startsWith("https://"))) {
            // Both steps below can only copy a non-empty value into an empty one. If both are
            // empty, they stay as they were.
            if (TextUtils.isEmpty(description)
                    && !TextUtils.isEmpty(title)) {
                description = title;
            }
            if (!TextUtils.isEmpty(description)
                    && TextUtils.isEmpty(title)) {
                title = description;
            }
            initListener(activity);
            // Null only when shareContent was null and the title empty, which gives the
            // empty-content toast. An empty description with an empty title still shares, with
            // neither set.
            if (description != null) {
                ShareAction action = new ShareAction(activity);
                UMWeb web = new UMWeb(url);
                action.setPlatform(shareChannal);
                action.setCallback(listener);
                if (!TextUtils.isEmpty(title)){
                    web.setTitle(title);
                } else if (!TextUtils.isEmpty(description)){
                    web.setTitle(description);
                }
                if (!TextUtils.isEmpty(description)){
                    web.setDescription(description);
                } else if (!TextUtils.isEmpty(title)){
                    web.setDescription(title);
                } 
                UMImage image = null;
                // A remote thumbnail is used only for an http or https URL. Otherwise the launcher
                // icon is used, so the web card always has an image.
                if (!TextUtils.isEmpty(imgUrl) && URLUtil.isNetworkUrl(imgUrl)) {
                    image = new UMImage(activity, imgUrl);
                } else {
                    image = new UMImage(activity, R.drawable.ic_launcher);
                }
                web.setThumb(image);
                action.withMedia(web);
                action.share();
            } else {
                Toast.makeText(activity, R.string.social_share_empty, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.social_share_univalidata_linkurl, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built once and then reused. It keeps only the application context of the first call, so no
     * Activity is held after it has gone.
     */
    protected static  void initListener(Context activityContext){
        // Only the application context is kept in the callback, so the Activity passed in is not
        // held.
        final Context context = activityContext.getApplicationContext();
        // Only the first call builds the callback. Later calls reuse it together with the context
        // captured then.
        if (listener == null){
            listener =  new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(SHARE_MEDIA plantform) {
                    // The success toast appears before the listeners run.
                    Toast.makeText(context, R.string.social_share_success, Toast.LENGTH_SHORT).show();

                    for (SocialShareListener listener : listeners) {
                        listener.shareComplete();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    FileUtil.saveData("share cancel" + platform + "error:" + t, "shareonError.txt");
                    for (SocialShareListener listener : listeners) {
                        // Listeners get the platform's enum name as the error text, plus the
                        // throwable.
                        listener.shareError(platform.toString(), t);
                    }

                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    FileUtil.saveData("share onError" + platform , "shareonCancel.txt");
                    for (SocialShareListener listener : listeners) {
                        listener.shareCancel(platform.toString());
                    }
                }
            };
        }
    }


    /**
     * Forwards to the SDK so a pending share can deliver its result. It does nothing before
     * initAppKey.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     *
     * @param value 内容
     * @param end 结尾
     */
    public static String formatLongChar(String value, int end) {
        // Cuts the value to its first end characters and adds "...". For example, "abcdef" with
        // end 3 gives "abc...". A null, empty or short enough value is returned unchanged. A
        // negative end on non-empty text makes substring throw.
        return !TextUtils.isEmpty(value) && value.length() > end ? value.substring(0, end) + "..." : value;
    }
}
