// Stand-in for Umeng U-Share's entry point (com.umeng.socialize.UMShareAPI); sign-in acts as on a device without the QQ/WeChat/Weibo apps.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in needs the platform's own app, which is never installed here: doOauthVerify and
 * getPlatformInfo call onStart, then onError with a Throwable saying so. A test can put an
 * identity in place with {@link #setTestIdentity}; those calls then answer onStart, then
 * onComplete with a copy of that map. Callbacks run at once, on the calling thread.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> TEST_IDENTITIES =
            new EnumMap<>(SHARE_MEDIA.class);

    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Test hook: the answer a sign-in on platform gives from now on, or, with null, no answer
     * (the platform app is missing again). A null platform clears every identity.
     */
    public static void setTestIdentity(SHARE_MEDIA platform, Map<String, String> identity) {
        synchronized (TEST_IDENTITIES) {
            if (platform == null) {
                TEST_IDENTITIES.clear();
            } else if (identity == null) {
                TEST_IDENTITIES.remove(platform);
            } else {
                TEST_IDENTITIES.put(platform, new HashMap<>(identity));
            }
        }
    }

    /**
     * The config is kept but never read, so it changes no answer here, unlike U-Share, where it
     * shapes how sign-in runs.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /** Nothing is stored, so there is nothing to delete; a given listener hears success. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /** No platform app ever returns a result here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, String> identity;
        synchronized (TEST_IDENTITIES) {
            Map<String, String> set = TEST_IDENTITIES.get(platform);
            identity = set == null ? null : new HashMap<>(set);
        }
        listener.onStart(platform);
        if (identity != null) {
            listener.onComplete(platform, action, identity);
        } else {
            listener.onError(platform, action,
                    new Throwable("The " + platform + " app is not installed"));
        }
    }
}
