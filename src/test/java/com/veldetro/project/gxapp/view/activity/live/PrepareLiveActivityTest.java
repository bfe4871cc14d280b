/*
 * Robolectric tests for the screen that prepares a live push. startIntent reuses
 * LiveRoomActivityTest's helpers to create a room and press its start button, and the captured
 * Intent carries the Room into PrepareLiveActivity. The tests pick shooting options, a definition
 * and a filter through their grids, then start and stop the push through FLLivePushManager and
 * check what reaches it. tearDown resets the stub room's liveStatus and the static
 * MyApplication.shootingBeanList, both of which outlive a test.
 */
package com.veldetro.project.gxapp.view.activity.live;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pgc.flive.manager.FLLivePushManager;
import com.pgc.flive.model.Room;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.beans.DefinitionBean;
import com.veldetro.project.gxapp.view.activity.personal.LiveRoomActivity;
import com.veldetro.project.gxapp.view.activity.personal.LiveRoomActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Preparing a live broadcast: shooting mode, definition and filter, then the push.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareLiveActivityTest {
    private final StubServer server = Stub.server();

    @After
    public void tearDown() {
        // Starting a push changes this room's liveStatus on the stub server; "1" puts it back.
        server.setAttribute(1002, "liveStatus", "1");
        // The shooting list is static on MyApplication, so a choice made here would otherwise
        // carry into the next test.
        MyApplication.shootingBeanList = null;
    }

    private static View tile(GridView grid, int position) {
        // Asks the adapter for a fresh view, so a tile reflects the adapter's current state.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Opens the screen as LiveRoomAdapter's start button does, for a new room. */
    private Intent startIntent() throws Exception {
        LiveRoomActivity rooms = LiveRoomActivityTest.open(server);
        LiveRoomActivityTest.create(rooms, "桂林山水直播");
        LiveRoomActivityTest.row(rooms, 0).findViewById(R.id.tv_start_live).performClick();
        return shadowOf(rooms).getNextStartedActivity();
    }

    @Test
    public void choicesAreMadeThroughTheAdaptersThenThePushStartsAndStops() throws Exception {
        Intent intent = startIntent();
        // The room travels as a Serializable under the "xiaomi" extra.
        Room room = (Room) intent.getSerializableExtra("xiaomi");
        ActivityController<PrepareLiveActivity> controller = Robolectric.buildActivity(PrepareLiveActivity.class, intent).setup();
        PrepareLiveActivity live = controller.get();
        assertEquals("桂林山水直播", ((TextView) live.findViewById(R.id.tv_prepare_room_name)).getText().toString());

        GridView shooting = (GridView) live.findViewById(R.id.gv_prepare_shooting);
        tile(shooting, 1).findViewById(R.id.tv_shooting).performClick();
        // Checking tile 1 (闪光灯) leaves tile 0 unchecked.
        assertEquals("闪光灯", MyApplication.shootingBeanList.get(1).getName());
        assertTrue(MyApplication.shootingBeanList.get(1).isCheck());
        assertFalse(MyApplication.shootingBeanList.get(0).isCheck());

        GridView definition = (GridView) live.findViewById(R.id.gv_prepare_definition);
        // Definition tile 2 is labelled 2000kbps; clicking it checks that bean and unchecks tile
        // 0.
        assertEquals("2000kbps", ((TextView) tile(definition, 2).findViewById(R.id.tv_count)).getText().toString());
        tile(definition, 2).findViewById(R.id.tv_definition).performClick();
        assertTrue(((DefinitionBean) definition.getAdapter().getItem(2)).isCheck());
        assertFalse(((DefinitionBean) definition.getAdapter().getItem(0)).isCheck());

        GridView filter = (GridView) live.findViewById(R.id.gv_prepare_filter);
        // Filters are chosen through the grid's item click rather than a view inside the tile; the
        // chosen tile shows its check mark and tile 0 hides its own.
        filter.performItemClick(tile(filter, 3), 3, 3);
        assertEquals(View.VISIBLE, tile(filter, 3).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.GONE, tile(filter, 0).findViewById(R.id.iv_check).getVisibility());

        TextView start = (TextView) live.findViewById(R.id.tv_prepare_start);
        start.performClick();
        FLLivePushManager push = FLLivePushManager.getInstance(live);
        // The push runs for the room passed in, and the button switches to its stop label.
        assertEquals(room.getRoom_id(), push.getPushingRoomId());
        assertEquals("开始直播", ShadowToast.getTextOfLatestToast());
        assertEquals("结束直播", start.getText().toString());
        start.performClick();
        assertFalse(push.isPushing());
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());

        // Leaving the screen while live ends the push.
        start.performClick();
        controller.pause().stop().destroy();
        assertFalse(push.isPushing());
    }

    @Test
    public void chosenDefinitionMuteAndFilterReachThePush() throws Exception {
        PrepareLiveActivity live = Robolectric.buildActivity(PrepareLiveActivity.class, startIntent()).setup().get();
        GridView definition = (GridView) live.findViewById(R.id.gv_prepare_definition);
        // Definition tile 1 leads to a bit rate of 1200, shooting tile 2 mutes the push, and
        // filter 2 is passed on as filter 2.
        tile(definition, 1).findViewById(R.id.tv_definition).performClick();
        tile((GridView) live.findViewById(R.id.gv_prepare_shooting), 2).findViewById(R.id.tv_shooting).performClick();
        GridView filter = (GridView) live.findViewById(R.id.gv_prepare_filter);
        filter.performItemClick(tile(filter, 2), 2, 2);
        live.findViewById(R.id.tv_prepare_start).performClick();

        FLLivePushManager push = FLLivePushManager.getInstance(live);
        assertTrue(push.isPushing());
        assertEquals(1200, push.getLiveConfig().getBitRate());
        assertTrue(push.isMute());
        assertEquals(2, push.getFilter());
    }
}
