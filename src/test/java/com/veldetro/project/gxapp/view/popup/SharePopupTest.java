/*
 * Opens MatrixInfoActivity for an account served by the stub server, taps its share icon and
 * presses buttons in the PopupWindow that appears. The tests read the static ShareAction.last for
 * the platform and the UMWeb page a button produced. A listener added to SocialShareControl
 * records each callback's name in heard, so the count and order of results can be checked.
 * tearDown clears both the listener and last.
 */
package com.veldetro.project.gxapp.view.popup;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing from a screen's share popup: a platform button shares the screen's page through
 * the share library, whose listeners hear the result.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {
    private final StubServer server = Stub.server();
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();
    private final SocialShareControl.SocialShareListener listener = new SocialShareControl.SocialShareListener() {
        @Override
        public void shareComplete() {
            heard.add("complete");
        }

        @Override
        public void shareError(String error, Throwable throwable) {
            heard.add("error");
        }

        @Override
        public void shareCancel(String canel) {
            heard.add("cancel");
        }
    };

    @After
    public void tearDown() {
        // Both the listener registration and last are static, so they are cleared after each test
        // to keep one test's share from reaching the next.
        SocialShareControl.removeSocialShareListener(listener);
        ShareAction.last = null;
    }

    private static MatrixInfoActivity open(String account) throws Exception {
        MatrixInfoActivity screen = Robolectric.buildActivity(MatrixInfoActivity.class,
                new android.content.Intent().putExtra("data", account)).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_u);
        // Waits for the account name to be filled and the latest dialog to be closed, so the
        // screen has its account before the popup is used.
        Stub.await(() -> name.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static PopupWindow popup(MatrixInfoActivity screen) {
        screen.findViewById(R.id.iv_share).performClick();
        // The popup is the latest one Robolectric saw opened, and it must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void platformButtonSharesTheAccountPageAndTheListenersHearIt() throws Exception {
        SocialShareControl.addSocialShareListener(listener);
        PopupWindow popup = popup(open("m2"));
        popup.getContentView().findViewById(R.id.tv_share_qq).performClick();
        assertEquals(SHARE_MEDIA.QQ, ShareAction.last.getPlatform());
        // The shared page is the account's home URL, with the account's name as title, its
        // description, and its head image from the server's files as thumbnail.
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals(server.url() + "home/m2", web.toUrl());
        assertEquals("桂林发布", web.getTitle());
        assertEquals("桂林市人民政府新闻办公室", web.getDescription());
        assertEquals(server.url() + "files/head_m2.png", web.getThumbImage().toUrl());
        // Exactly one complete callback, the success toast, and the popup closed afterwards.
        assertEquals("[complete]", heard.toString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void eachButtonPicksItsPlatformAndCancelSharesNothing() throws Exception {
        // buttons and platforms are paired by index; each pass reopens the popup, since a button
        // closes it.
        int[] buttons = {R.id.tv_share_wechat, R.id.tv_share_circle, R.id.tv_share_qzone, R.id.tv_share_sina};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        MatrixInfoActivity screen = open("m2");
        for (int i = 0; i < buttons.length; i++) {
            PopupWindow popup = popup(screen);
            popup.getContentView().findViewById(buttons[i]).performClick();
            assertEquals(platforms[i], ShareAction.last.getPlatform());
            assertFalse(popup.isShowing());
        }
        // last is cleared first, so a cancel that shared anything would leave it set.
        ShareAction.last = null;
        PopupWindow popup = popup(screen);
        popup.getContentView().findViewById(R.id.tv_share_cancel).performClick();
        assertNull(ShareAction.last);
        assertFalse(popup.isShowing());
    }

    @Test
    public void anAccountWithoutDescriptionSharesTheAppNameInstead() throws Exception {
        // Account u1001 has no description, so the shared title is its name and the description is
        // "gxapp".
        popup(open("u1001")).getContentView().findViewById(R.id.tv_share_wechat).performClick();
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals("张三", web.getTitle());
        assertEquals("gxapp", web.getDescription());
    }
}
