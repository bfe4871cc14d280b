/*
 * Checks the sign-in helper's callbacks inside a Robolectric activity. Every listener call is
 * recorded into heard as a short string, so one assertEquals on the list checks both which calls
 * came and their order. setUp registers the listener on the helper's static list, and tearDown
 * removes it and clears the test identity, so no test sees another's state.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import android.app.Activity;

import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The social sign-in helper: the platform's identity reaches the listeners in order.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginControlTest {
    private final List<String> heard = new ArrayList<>();
    private final SocialLoginControl.SocialLoginListener listener = new SocialLoginControl.SocialLoginListener() {
        @Override
        public void loginError(String msg, SHARE_MEDIA platform) {
            heard.add("loginError " + msg);
        }

        @Override
        public void loginComplete(Map<String, String> values, SHARE_MEDIA platform) {
            heard.add("loginComplete " + platform);
        }

        @Override
        public void getSocialUserInfoComplete(SocialUserInfo userInfo) {
            heard.add("info " + userInfo.getUID());
        }

        @Override
        public void getSocialuserInfoError() {
            heard.add("infoError");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialLoginControl.addSocialLoginListener(listener);
    }

    @After
    public void tearDown() {
        SocialLoginControl.removeSocialLoginListener(listener);
        UMShareAPI.setTestIdentity(null, null);
    }

    @Test
    public void signedInIdentityReachesTheListenersAfterLoginComplete() {
        SocialLoginControl.shareAPI = null; // as when this class loaded before the share API was made
        SocialShareControl.initAppKey(activity);
        // The identity carries only an openid; the info line asserted below shows that it becomes
        // the user's UID.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.QQ, Collections.singletonMap("openid", "qq-42"));
        SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, activity);
        assertEquals("[loginComplete QQ, info qq-42]", heard.toString());
        // The last toast shown must be the success text, not a later error.
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIdentityWithoutUidFailsAndAMissingPlatformAppIsALoginError() {
        // An empty uid still completes the sign-in but yields no user info, so infoError follows
        // and the failure toast is the last one shown.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", ""));
        SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, activity);
        assertEquals("[loginComplete WEIXIN, infoError]", heard.toString());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        heard.clear();
        // The identity set above is for WEIXIN, so a SINA sign-in has none and is reported through
        // loginError alone, as a missing app.
        SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, activity);
        assertEquals("[loginError The SINA app is not installed]", heard.toString());

        heard.clear();
        // Asking for SINA user info directly, without any sign-in, reports only infoError.
        SocialLoginControl.getSocialPlaformInfo(SHARE_MEDIA.SINA, activity);
        assertEquals("[infoError]", heard.toString());
    }
}
