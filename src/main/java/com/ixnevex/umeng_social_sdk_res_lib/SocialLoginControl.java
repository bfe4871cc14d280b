/*
 * Runs a social login for one platform and reports each stage to registered listeners. A login
 * first clears any stored authorizations for Sina, QQ and WeChat, then starts an OAuth
 * verification through the shared shareAPI. On success it goes on to fetch the user profile.
 * shareAPI comes from SocialShareControl.initAppKey, which must run before a login starts. The
 * listener list is static, so every registered listener hears every login. The host activity must
 * pass its results to onActivityResult so the SDK can finish the authorization.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.ixnevex.umeng_social_sdk_res_lib.utils.FileUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocialLoginControl {
    /**
     * Copied when this class initializes, and set again by SocialShareControl.initAppKey, so it
     * holds the share API whichever of the two runs first.
     */
    protected static UMShareAPI shareAPI = SocialShareControl.shareAPI;
    /**
     * Listeners are called in the order they were added. Each callback iterates a snapshot, so a
     * listener may add or remove listeners meanwhile.
     */
    protected static CopyOnWriteArrayList<SocialLoginListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null and already registered listeners are skipped, so each listener is called at most once
     * per event.
     */
    public static void addSocialLoginListener(SocialLoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A null or unregistered listener is ignored.
     */
    public static void removeSocialLoginListener(SocialLoginListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Revokes the stored authorization of all three platforms, with no callback. Before initAppKey
     * has set shareAPI it does nothing.
     */
    public static void deleteSocialLoginSession(Activity context) {
        if (shareAPI != null) {
            shareAPI.deleteOauth(context, SHARE_MEDIA.SINA, null);
            shareAPI.deleteOauth(context, SHARE_MEDIA.QQ, null);
            shareAPI.deleteOauth(context, SHARE_MEDIA.WEIXIN, null);
        }
    }

    public static void loginOut(Activity activity){
        deleteSocialLoginSession(activity);
    }

    /**
     * On success, listeners first get loginComplete with the raw authorization map, and then the
     * profile fetch starts. So loginComplete always comes before any profile callback. A cancelled
     * verification shows no message and calls no listener.
     */
    public static void socialdoOauthVerify(final SHARE_MEDIA platform, final Activity context) {
        FileUtil.initPackage(context);
        deleteSocialLoginSession(context);
        showMsg(context, R.string.social_login_start);
        // Uses shareAPI without a null check, so initAppKey must have run first.
        shareAPI.doOauthVerify(context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only the key set of the authorization data is written, never its values.
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "doOauthVerifyComplete.txt",data.keySet().toString());
                showMsg(context, R.string.social_login_authsuccess);
                for (SocialLoginListener listener : listeners) {
                    listener.loginComplete(data, platform);
                }
                // Chained after the listener loop. The profile callbacks therefore arrive after
                // loginComplete.
                getSocialPlaformInfo(platform, context);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable err) {
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "doOauthVerifyError.txt",err.getMessage());
                // The same error message goes to the file, the toast and each listener's
                // loginError.
                showMsg(context, err.getMessage());
                for (SocialLoginListener listener : listeners) {
                    listener.loginError(err.getMessage(), platform);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }
    
    /**
     * Reports to listeners in every case: the profile in onComplete, else getSocialuserInfoError.
     * onError and onCancel also write a local file.
     */
    public static void getSocialPlaformInfo(final SHARE_MEDIA platform,final Activity context) {
        shareAPI.getPlatformInfo(context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // String.valueOf writes the text "null" when the SDK passes no map.
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "getPlatformInfoComplete.txt" , String.valueOf(data != null ? data.keySet() : null));
                if (data != null) {
                    SocialUserInfo socialUserInfo = SocialUserInfo.getSocialUserInfo(data, platform);
                    // A profile whose UID is null or empty counts as a failure, the same as a
                    // missing map. It shows the failure toast and calls getSocialuserInfoError.
                    if (TextUtils.isEmpty(socialUserInfo.getUID())) {
                        showMsg(context, R.string.social_login_failed);
                        for (SocialLoginListener listener : listeners) {
                            listener.getSocialuserInfoError();
                        }
                    } else {
                        for (SocialLoginListener listener : listeners) {
                            listener.getSocialUserInfoComplete(socialUserInfo);
                        }
                    }
                } else {
                    showMsg(context, R.string.social_login_failed);
                    for (SocialLoginListener listener : listeners) {
                        listener.getSocialuserInfoError();
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable err) {
                FileUtil.saveData("login  onError" + platform + "action:" +action+ err , "loginError.txt");
                showMsg(context, R.string.social_login_failed);
                for (SocialLoginListener listener : listeners) {
                    listener.getSocialuserInfoError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                // A cancelled profile fetch reaches listeners as getSocialuserInfoError, but
                // unlike onError it shows no toast.
                FileUtil.saveData("login cancel" + platform + "action:" +action, "loginCancel.txt");
                for (SocialLoginListener listener : listeners) {
                    listener.getSocialuserInfoError();
                }
            }
        });
    }

    /**
     * Overload for literal text. The int overload below takes a string resource id.
     */
    protected static void showMsg(final Context context, final String msg) {
        Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
    }

    protected static void showMsg(final Context context, final int msg) {
        Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * The SDK callbacks on a login fire these methods. loginComplete and loginError come from the
     * verification step. The other two come from the profile fetch that follows a successful
     * verification.
     */
    public interface SocialLoginListener {
        void loginError(String msg, SHARE_MEDIA platform);
        void loginComplete(Map<String, String> values, SHARE_MEDIA platform);
        void getSocialUserInfoComplete(SocialUserInfo userInfo);
        void getSocialuserInfoError();
    }

    /**
     * Passes the result to the SDK so a pending authorization can finish. It is a no-op until
     * initAppKey has run.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if (shareAPI != null){
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }
}
