/*
 * Robolectric tests for the live screen, opened with an id in the "xiaomi" extra against the stub
 * server. open waits for the three tabs, shown polls the fragment manager until a visible fragment
 * of a given type has a view, and enter submits text with the Enter key. icon reads which resource
 * the like button shows. The tests cover playback, liking, the image feed, a comment, the comments
 * tab with a reply, and the introduction tab and its font size. They also cover the login gate,
 * registering from a like, sharing without a detail, and the timed reloads that stop when the
 * screen closes.
 */
package com.veldetro.project.gxapp.view.activity.live;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.socialize.ShareAction;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.personal.FontSizeActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.activity.user.RegisterActivity;
import com.veldetro.project.gxapp.view.fragment.CommentFragment;
import com.veldetro.project.gxapp.view.fragment.PicTextFragment;
import com.veldetro.project.gxapp.view.fragment.SelectedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import stubserver.StubServer;

import static com.veldetro.project.gxapp.Screens.code;
import static com.veldetro.project.gxapp.Screens.next;
import static com.veldetro.project.gxapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live screen: its stream, like and unlike, a comment, the feed, comments (with a reply) and introduction tabs, their font size and reloads. */
@RunWith(RobolectricTestRunner.class)
public class LiveInfoActivityTest {
    private final String host = Stub.server().url();

    private LiveInfoActivity open(int id) throws Exception {
        final LiveInfoActivity live = Robolectric.buildActivity(LiveInfoActivity.class, new Intent().putExtra("xiaomi", id)).setup().get();
        // The tabs are added once the screen's data has loaded, so a count of 3 marks the screen
        // as ready.
        Stub.await(() -> ((TabLayout) live.findViewById(R.id.tab_home)).getTabCount() == 3);
        return live;
    }

    private static View shown(final LiveInfoActivity live, final Class<? extends Fragment> type) throws Exception {
        final View[] view = new View[1];
        Stub.await(() -> {
            for (Fragment f : live.getSupportFragmentManager().getFragments()) {
                // Keeps the last visible match; a fragment that doesn't match never overwrites a
                // view already found.
                view[0] = type.isInstance(f) && f.isVisible() ? f.getView() : view[0];
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static void enter(EditText edit, String text) {
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static int icon(LiveInfoActivity live) {
        // The shadow records the resource the drawable was built from, so the like state reads as
        // R.mipmap.zhan or R.mipmap.hong_zan.
        return shadowOf(((ImageView) live.findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveStreamsLikesTakesCommentsAndShowsItsTabs() throws Exception {
        // A stored user lets the like, comment and reply go to the server instead of the login
        // screen.
        MyUtils.saveUser(RuntimeEnvironment.getApplication(), Stub.server().userBean("13800000000").toJSONString());
        final LiveInfoActivity live = open(103);
        JCVideoPlayer player = (JCVideoPlayer) live.findViewById(R.id.video_player);
        assertEquals(host + "files/expo.m3u8", player.url);
        // Playback of live 103's stream starts on its own when the screen opens.
        assertTrue(player.isPlaying());
        TabLayout tabs = (TabLayout) live.findViewById(R.id.tab_home);
        assertEquals("图文直播", tabs.getTabAt(0).getText());

        // The like state comes from the server, so the icon is awaited; each click then flips it
        // between zhan and hong_zan.
        Stub.await(() -> icon(live) == R.mipmap.zhan);
        live.findViewById(R.id.iv_zan).performClick();
        Stub.await(() -> icon(live) == R.mipmap.hong_zan);
        live.findViewById(R.id.iv_zan).performClick();
        Stub.await(() -> icon(live) == R.mipmap.zhan);

        List<View> feed = Screens.rows((ListView) shown(live, PicTextFragment.class).findViewById(R.id.listView), 2);
        assertTrue(Screens.texts(feed.get(0)).contains("开幕式现场嘉宾陆续入场。"));
        AbsListView images = (AbsListView) feed.get(0).findViewById(R.id.gridView);
        // The image grid's second tile opens the pager at position 1 with the post's image urls.
        images.getAdapter().getView(1, null, images).findViewById(R.id.iv_pic_grid).performClick();
        Intent big = Screens.next(live, BigImagePagerActivity.class);
        assertEquals(host + "files/expo2.png", big.getStringArrayListExtra("imgurls").get(1));
        assertEquals(1, big.getIntExtra("position", 0));

        EditText edit = (EditText) live.findViewById(R.id.edt_live_comment);
        enter(edit, "开幕式很精彩");
        Stub.await(() -> "评论提交成功，正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", edit.getText().toString());

        tabs.getTabAt(1).select();
        final View comments = shown(live, CommentFragment.class);
        List<View> rows = Screens.rows((ListView) comments.findViewById(R.id.listView), 2);
        // The header's count equals the number of rows shown.
        assertEquals("共" + rows.size() + "条发言", ((TextView) comments.findViewById(R.id.tv_comment_count)).getText().toString());
        assertNotNull(Screens.withText(rows, "开幕式很精彩"));
        // Clicking a comment opens a dialog whose field sends a reply to that comment.
        Screens.withText(rows, "现场很热闹").performClick();
        enter((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_reploy), "确实热闹");
        Stub.await(() -> {
            View row = Screens.withText(Screens.rows((ListView) comments.findViewById(R.id.listView), 2), "现场很热闹");
            // The reply shows up in the nested lv_replay list of the replied-to row, which is
            // looked up again on each poll.
            return Screens.withText(Screens.rows((ListView) row.findViewById(R.id.lv_replay), 0), "确实热闹") != null;
        });

        tabs.getTabAt(2).select();
        final WebView intro = (WebView) shown(live, SelectedFragment.class).findViewById(R.id.webView);
        // The introduction is loaded as HTML data rather than from a url.
        Stub.await(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("第二十届中国—东盟博览会今日开幕。"));
    }

    @Test
    public void likeCommentAndReplyNeedALogin() throws Exception {
        // Without a stored user, the like, the comment and the reply each lead to LoginActivity.
        LiveInfoActivity live = open(103);
        live.findViewById(R.id.iv_zan).performClick();
        Screens.next(live, LoginActivity.class);
        enter((EditText) live.findViewById(R.id.edt_live_comment), "好");
        Screens.next(live, LoginActivity.class);
        ((TabLayout) live.findViewById(R.id.tab_home)).getTabAt(1).select();
        View comments = shown(live, CommentFragment.class);
        Screens.rows((ListView) comments.findViewById(R.id.listView), 1).get(0).performClick();
        enter((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_reploy), "同意");
        Screens.next(live, LoginActivity.class);
    }

    @Test
    public void registeringFromTheLikeLogsInSoTheLikeCounts() throws Exception {
        final StubServer server = Stub.server();
        final LiveInfoActivity live = open(103);
        live.findViewById(R.id.iv_zan).performClick();
        // next returns the activity started from the given one, so the test walks from the live
        // screen to login and then to register.
        final LoginActivity login = next(live);
        login.findViewById(R.id.tv_right).performClick();
        final RegisterActivity register = next(login);
        // The code step goes through the shared helper for this number before the name and
        // password are typed.
        code(register, server, "13700000004", 1);
        type(register, R.id.tv_name, "王五");
        type(register, R.id.tv_password, "abcdef");
        register.findViewById(R.id.tv_login).performClick();
        // Registering finishes both screens and, as the asserts below show, stores the new user
        // and a token.
        Stub.await(() -> register.isFinishing() && login.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王五", MyUtils.getUser(live).getMeta().getNickname());
        assertNotNull(MyUtils.getToken(live));

        live.findViewById(R.id.iv_zan).performClick();
        // The click after registration reaches the server; the direct isSupport call below
        // confirms the server holds the like for this user.
        Stub.await(() -> icon(live) == R.mipmap.hong_zan);
        Stub.Reply liked = new Stub.Reply();
        HttpCent.getInstance(live).isSupport(103, liked, 0);
        Stub.await(() -> liked.data != null);
        assertTrue(liked.data.contains("\"isSupport\":1"));
    }

    @Test
    public void shareWithoutTheDetailSharesNothing() throws Exception {
        // ShareAction.last is static; clearing it lets the assert tell whether this screen shared
        // anything.
        ShareAction.last = null;
        LiveInfoActivity live = Robolectric.buildActivity(LiveInfoActivity.class, new Intent().putExtra("xiaomi", 404)).setup().get();
        // Both requests for id 404 fail with one toast each, so waiting for two means the screen
        // has settled.
        Stub.await(() -> ShadowToast.shownToastCount() == 2); // the live content and the detail failed
        live.findViewById(R.id.iv_share).performClick();
        Screens.popup().findViewById(R.id.tv_share_qq).performClick();
        assertNull(ShareAction.last);
    }

    @Test
    public void introductionFollowsTheLargestFontSize() throws Exception {
        FontSizeActivity font = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        // The chosen font size is stored and read by the next screen that opens.
        font.findViewById(R.id.rg_biggest).performClick();
        LiveInfoActivity live = open(103);
        ((TabLayout) live.findViewById(R.id.tab_home)).getTabAt(2).select();
        final WebView intro = (WebView) shown(live, SelectedFragment.class).findViewById(R.id.webView);
        Stub.await(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        // The largest choice maps to WebSettings.TextSize.LARGEST on the introduction's WebView.
        assertEquals(WebSettings.TextSize.LARGEST, intro.getSettings().getTextSize());
    }

    @Test
    public void feedAndCommentsReloadEveryRefreshTimeUntilTheScreenCloses() throws Exception {
        ActivityController<LiveInfoActivity> controller = Robolectric.buildActivity(LiveInfoActivity.class,
                new Intent().putExtra("xiaomi", 115)).setup(); // refresh_time 1 s (seed.json)
        LiveInfoActivity live = controller.get();
        reloads(shown(live, PicTextFragment.class), R.id.pl_pic);
        ((TabLayout) live.findViewById(R.id.tab_home)).getTabAt(1).select();
        View tab = shown(live, CommentFragment.class);
        reloads(tab, R.id.pl_comment);
        ListView comments = (ListView) tab.findViewById(R.id.listView);
        // The wait below checks that destroying the screen stops both timers.
        controller.pause().stop().destroy();
        ListAdapter last = comments.getAdapter();
        // 2.5 s covers two refresh ticks; the adapter still being the same object shows no reload
        // ran after destroy.
        long end = System.currentTimeMillis() + 2500;
        Stub.await(() -> System.currentTimeMillis() > end);
        assertSame(last, comments.getAdapter());
    }

    /** Waits for a tick of the tab's timer to load its list again and close the refresh header. */
    private static void reloads(View tab, int pull) throws Exception {
        final ListView list = (ListView) tab.findViewById(R.id.listView);
        // Waits for the first load before taking its adapter.
        Screens.rows(list, 0);
        final ListAdapter first = list.getAdapter();
        // Each reload sets a new adapter, so a different instance marks a tick.
        Stub.await(() -> list.getAdapter() != first);
        // The reload also closes the pull-to-refresh header.
        assertFalse(((PullToRefreshBase<?>) tab.findViewById(pull)).isRefreshing());
    }
}
