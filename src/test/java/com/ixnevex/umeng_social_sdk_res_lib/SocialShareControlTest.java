/*
 * Checks the share helper against a Robolectric activity, reading the last built ShareAction to
 * see what media went to which platform. Each setUp clears ShareAction.last and adds a listener
 * that sets completed and removes itself on its first shareComplete. JUnit makes a new test
 * instance per test, so completed starts false each time.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocialShareControlTest {
    private Activity activity;
    private boolean completed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing it lets the refusal test prove that no share was built.
        ShareAction.last = null;
        SocialShareControl.addSocialShareListener(new SocialShareControl.SocialShareListener() {
            @Override
            public void shareComplete() {
                completed = true;
                SocialShareControl.removeSocialShareListener(this);
            }

            @Override
            public void shareError(String error, Throwable throwable) {
            }

            @Override
            public void shareCancel(String canel) {
            }
        });
    }

    @Test
    public void webLinkIsSharedWithTitleStandingInForDescription() {
        // An empty description falls back to the title, and the link keeps its upper-case scheme,
        // so an upper-case HTTPS link is accepted.
        SocialShareControl.share(activity, SHARE_MEDIA.WEIXIN, new SocialShareInfo("HTTPS://h/p", "标题", "", "http://h/a.jpg"));
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals("HTTPS://h/p", web.toUrl());
        assertEquals("标题", web.getTitle());
        assertEquals("标题", web.getDescription());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertTrue(completed);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The reverse fallback: a null title takes the description, and a null image is allowed.
        // The setUp listener has already removed itself by now.
        SocialShareControl.share(activity, SHARE_MEDIA.QQ, new SocialShareInfo("http://h/p", null, "摘要", null));
        web = (UMWeb) ShareAction.last.getMedia();
        assertEquals("摘要", web.getTitle());
        assertEquals("摘要", web.getDescription());
    }

    @Test
    public void listenersAfterOneThatRemovesItselfAreStillTold() {
        final boolean[] told = new boolean[1];
        // This listener is registered after the setUp listener, which removes itself while the
        // complete event is being delivered; the test needs this later listener to be told anyway.
        SocialShareControl.addSocialShareListener(new SocialShareControl.SocialShareListener() {
            @Override
            public void shareComplete() {
                told[0] = true;
            }

            @Override
            public void shareError(String error, Throwable throwable) {
            }

            @Override
            public void shareCancel(String canel) {
            }
        });
        SocialShareControl.share(activity, SHARE_MEDIA.QQ, new SocialShareInfo("http://h/p", "标题", "摘要", null));
        assertTrue(completed);
        assertTrue(told[0]);
    }

    @Test
    public void badLinkAndMissingContentAreRefused() {
        // An ftp link is refused with the invalid-link toast.
        SocialShareControl.share(activity, SHARE_MEDIA.QQ, new SocialShareInfo("ftp://h/p", "标题", "摘要", null));
        assertEquals("分享链接无效", ShadowToast.getTextOfLatestToast());
        // A valid link with an empty title and a null description has no content and is refused
        // with its own toast.
        SocialShareControl.share(activity, SHARE_MEDIA.QQ, new SocialShareInfo("http://h/p", "", null, null));
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());
        // Neither refused call built a ShareAction.
        assertNull(ShareAction.last);
    }
}
