/*
 * Tests LiveRoomActivity, reached the way a user reaches it: open() sets the second seed user's
 * liveStatus to "4", logs in on the upload screen, taps its live entry and builds the activity
 * from the intent that screen starts. Replies from the live service arrive through the main
 * looper, so each action is followed by idle() before anything is asserted. The helpers count and
 * index rows past the pull list's header views. The tests cover creating, searching, starting,
 * opening and deleting rooms, and paging. tearDown restores liveStatus to "1" and clears
 * MyApplication.shootingBeanList so that state does not carry into other tests.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pgc.flive.manager.FLLivePushManager;
import com.pgc.flive.model.Room;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.view.activity.live.LiveDetailActivity;
import com.veldetro.project.gxapp.view.activity.live.PrepareLiveActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import flylive.stream.model.FlyLiveConfig;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live rooms, opened from the upload screen once the live licence is approved.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    /**
     * Shared stub server; the user attribute changed in open() is reset in tearDown.
     */
    private final StubServer server = Stub.server();

    @After
    public void tearDown() {
        // Puts user 1002 back to a licence status that does not open live rooms, so other tests
        // start from the seed state.
        server.setAttribute(1002, "liveStatus", "1");
        // A static field outlives the activity, so it is cleared here to keep tests independent.
        MyApplication.shootingBeanList = null;
    }

    /** 李四 with an approved licence: the upload screen's live entry signs in to the live service. */
    public static LiveRoomActivity open(StubServer server) throws Exception {
        // "4" is the approved-licence status, and only with it does the live entry lead to
        // LiveRoomActivity.
        server.setAttribute(1002, "liveStatus", "4");
        UploadVideoActivity upload = UploadVideoActivityTest.open(server, "13900000000");
        upload.findViewById(R.id.rl_live).performClick();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        // The upload screen starts the next activity only after its own reply, so this polls
        // instead of reading once.
        Stub.await(() -> (next[0] = shadowOf(upload).getNextStartedActivity()) != null);
        assertEquals(LiveRoomActivity.class.getName(), next[0].getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the upload screen passed.
        LiveRoomActivity rooms = Robolectric.buildActivity(LiveRoomActivity.class, next[0]).setup().get();
        idle();
        return rooms;
    }

    /** The live service stand-in answers through the main looper (frames included). */
    private static void idle() {
        // Ten steps of 20 ms move the looper 200 ms ahead, which also runs delayed posts that a
        // single idle() would leave waiting.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static int count(LiveRoomActivity rooms) {
        ListView list = ((PullToRefreshListView) rooms.findViewById(R.id.lv_live)).getRefreshableView();
        // Header and footer views are subtracted, so only room rows are counted.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static View row(LiveRoomActivity rooms, int position) {
        ListView list = ((PullToRefreshListView) rooms.findViewById(R.id.lv_live)).getRefreshableView();
        // position is zero-based among room rows; the header count is added to reach the adapter
        // index.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Creates a room through the name dialog. */
    public static void create(LiveRoomActivity rooms, String name) throws Exception {
        rooms.findViewById(R.id.tv_add_room).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the title makes sure the latest dialog is the room-name dialog and not an
        // earlier one.
        assertEquals("直播间名称", text(dialog.getWindow().getDecorView(), R.id.tv_edit_dialog_title));
        ((EditText) dialog.findViewById(R.id.edt_edit_dialog_content)).setText(name);
        dialog.findViewById(R.id.tv_edit_dialog_ok).performClick();
        idle();
        // The toast is read only after idle(), because the create reply comes back through the
        // looper.
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
    }

    private static void search(LiveRoomActivity rooms, String text) throws Exception {
        ((EditText) rooms.findViewById(R.id.edt_room_name)).setText(text);
        rooms.findViewById(R.id.tv_search).performClick();
        // The search reply also arrives through the looper.
        idle();
    }

    @Test
    public void roomsAreCreatedSearchedStartedOpenedAndDeleted() throws Exception {
        LiveRoomActivity rooms = open(server);
        // The user's list starts empty, so the counts below are exact.
        assertEquals(0, count(rooms));
        create(rooms, "柳州早间新闻");
        create(rooms, "南宁晚间新闻");
        assertEquals(2, count(rooms));
        // The search matches part of a name: only one of the two rooms contains this text.
        search(rooms, "柳州");
        assertEquals(1, count(rooms));
        assertEquals("柳州早间新闻", text(row(rooms, 0), R.id.tv_live_name));
        assertEquals("创建人:李四", text(row(rooms, 0), R.id.tv_create_name));

        row(rooms, 0).findViewById(R.id.tv_start_live).performClick();
        Intent prepare = shadowOf(rooms).getNextStartedActivity();
        assertEquals(PrepareLiveActivity.class.getName(), prepare.getComponent().getClassName());
        assertEquals("柳州早间新闻", ((Room) prepare.getSerializableExtra("xiaomi")).getRoom_name());
        // Starting a room also sets the shared push manager to landscape.
        assertEquals(FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE,
                FLLivePushManager.getInstance(rooms).getLiveConfig().getRoatation());

        row(rooms, 0).performClick();
        Intent detail = shadowOf(rooms).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        LiveDetailActivity details = Robolectric.buildActivity(LiveDetailActivity.class, detail).setup().get();
        ListView channels = (ListView) details.findViewById(R.id.lv_live_detail_channel);
        // The detail screen loads its channels asynchronously; a new room has one channel.
        Stub.await(() -> channels.getAdapter().getCount() == 1);
        assertEquals("柳州早间新闻", text(details.getWindow().getDecorView(), R.id.tv_live_detail_name));

        row(rooms, 0).findViewById(R.id.tv_live_del).performClick();
        idle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // An empty search lists every room again, which shows that only the deleted room is gone.
        search(rooms, "");
        assertEquals(1, count(rooms));
        assertEquals("南宁晚间新闻", text(row(rooms, 0), R.id.tv_live_name));
    }

    @Test
    public void pagingStopsAtTheLastPageAndANewRoomOrSearchStartsAgainFromPageOne() throws Exception {
        LiveRoomActivity rooms = open(server);
        // Ten rooms fill the first page exactly, so a pull-up finds an empty second page and shows
        // the no-more-data toast.
        for (int i = 1; i <= 10; i++) {
            create(rooms, "房间" + i);
        }
        PullToRefreshListView pull = (PullToRefreshListView) rooms.findViewById(R.id.lv_live);
        rooms.onPullUpToRefresh(pull);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // With an eleventh room, page two holds one room and the next pull-up adds it: 10 + 1 = 11
        // rows.
        create(rooms, "房间11");
        rooms.onPullUpToRefresh(pull);
        idle();
        assertEquals(11, count(rooms));
        // A new room, or a search, lists from the first page again.
        create(rooms, "房间12");
        // Twelve rooms exist, but after the create only page one, with its ten rows, is listed.
        assertEquals(10, count(rooms));
        rooms.onPullUpToRefresh(pull);
        idle();
        // The search also starts again from page one; only one name contains this text.
        search(rooms, "房间11");
        assertEquals(1, count(rooms));
    }
}
