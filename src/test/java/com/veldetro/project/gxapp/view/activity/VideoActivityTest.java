/*
 * Robolectric tests for the article and video screen, each opened with an id in the "xiaomi" extra
 * and served by the stub server. open waits until both the comment list's adapter and the title
 * have arrived, and enter submits text the way the keyboard's Enter key does. The tests cover the
 * detail, the player, the comment list and a new comment, the all-comments screen and sharing.
 * They also cover the login gate for comments, a failed detail, and the static getNewContent that
 * rewrites the body HTML.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article or video: its detail, player and comments, a new comment, all comments, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final String host = Stub.server().url();

    private VideoActivity open(int id) throws Exception {
        final VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("xiaomi", id)).setup().get();
        // The detail and the comments load separately, so both are awaited.
        Stub.await(() -> ((ListView) video.findViewById(R.id.listView)).getAdapter() != null
                && ((TextView) video.findViewById(R.id.tv_d_title)).getText().length() > 0);
        return video;
    }

    private static void enter(EditText edit, String text) {
        edit.setText(text);
        // Only the ACTION_DOWN of Enter is sent; the screen submits on it.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void videoShowsDetailAndCommentsTakesACommentAndShares() throws Exception {
        // Only the user is stored, no token; that is enough to post a comment on this screen.
        MyUtils.saveUser(RuntimeEnvironment.getApplication(), Stub.server().userBean("13800000000").toJSONString());
        final VideoActivity video = open(102);
        assertEquals("航拍漓江：烟雨中的桂林山水", ((TextView) video.findViewById(R.id.tv_d_title)).getText().toString());
        assertEquals("桂林发布 2024-05-06 08:00:00", ((TextView) video.findViewById(R.id.tv_name_time)).getText().toString());
        // The body goes in through loadDataWithBaseURL, wrapped in an html page around the
        // server's paragraph.
        String body = shadowOf((WebView) video.findViewById(R.id.tv_d_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.startsWith("<html>") && body.contains("<p>无人机视角下的漓江。</p>"));
        assertEquals(host + "files/lijiang.mp4", ((JCVideoPlayer) video.findViewById(R.id.videoplayer)).url);
        assertEquals("最新评论", ((TextView) video.findViewById(R.id.tv_evlaute)).getText().toString());
        final TextView count = (TextView) video.findViewById(R.id.tv_message_count);
        // The counter shows the number of comments, which matches the list's row count.
        final int before = Integer.parseInt(count.getText().toString());
        final ListView comments = (ListView) video.findViewById(R.id.listView);
        assertEquals(before, comments.getAdapter().getCount());

        EditText edit = (EditText) video.findViewById(R.id.edt_comment);
        enter(edit, "漓江真美");
        // After the server accepts the comment the counter rises by one, the field is cleared and
        // the new row appears.
        Stub.await(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals("评论提交成功，正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.getText().toString());
        assertNotNull(Screens.withText(Screens.rows(comments, before + 1), "漓江真美"));

        count.performClick();
        // Clicking the counter starts CommentAllActivity; its Intent is built into a real activity
        // here so its list can be read.
        Intent more = Screens.next(video, CommentAllActivity.class);
        CommentAllActivity all = Robolectric.buildActivity(CommentAllActivity.class, more).setup().get();
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.lv_comment_all)).getRefreshableView();
        assertEquals(before + 1, Screens.rows(list, before + 1).size());

        video.findViewById(R.id.tv_share).performClick();
        Screens.popup().findViewById(R.id.tv_share_wechat).performClick();
        // The shared link is the item's page on the stub server.
        assertEquals(host + "pages/102.html", ((UMWeb) ShareAction.last.getMedia()).toUrl());
    }

    @Test
    public void emptyCommentIsIgnoredAndACommentNeedsALogin() throws Exception {
        // No user is stored in this test.
        VideoActivity video = open(101);
        EditText edit = (EditText) video.findViewById(R.id.edt_comment);
        enter(edit, "");
        // An empty comment starts nothing, not even the login screen.
        assertNull(shadowOf(video).getNextStartedActivity());
        enter(edit, "支持");
        Screens.next(video, LoginActivity.class);
        // The text survives the detour to login.
        assertEquals("支持", edit.getText().toString());
    }

    @Test
    public void shareWithoutTheDetailSharesNothing() throws Exception {
        // ShareAction.last is static and set by earlier tests, so it is cleared before checking
        // that nothing is shared.
        ShareAction.last = null;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("xiaomi", 404)).setup().get();
        Stub.await(() -> ShadowToast.showedToast("内容不存在"));
        video.findViewById(R.id.tv_share).performClick();
        Screens.popup().findViewById(R.id.tv_share_wechat).performClick();
        assertNull(ShareAction.last);
    }

    @Test
    public void bodyImagesFitTheWidthAndPlayerCallsAreDropped() {
        String body = VideoActivity.getNewContent("<p>createPlayer(1)<img src=\"a.png\"></p>");
        // "createPlayer" is removed while its argument stays, and each img gets full width and
        // auto height: <img src="a.png"> becomes <img src="a.png" width="100%" height="auto">.
        assertTrue(body, body.contains("<p>(1)<img src=\"a.png\" width=\"100%\" height=\"auto\"></p>"));
    }
}
