package com.veldetro.project.gxapp.view.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The live tab: its cards, the end of the list, and a card opening the live screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void liveCardsEndWithTheirMessageAndOpenTheLiveScreen() throws Exception {
        Stub.server();
        LiveFragment fragment = (LiveFragment) Screens.tab(2);
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_live);
        List<View> rows = Screens.rows(pull.getRefreshableView(), 2);
        assertEquals(2, rows.size());
        fragment.onPullUpToRefresh(pull);
        assertEquals("暂无更多直播", ShadowToast.getTextOfLatestToast());
        Screens.withText(rows, "视频直播：壮族三月三歌圩节 | 百色融媒").performClick();
        assertEquals(104, Screens.next(fragment.getActivity(), LiveInfoActivity.class).getIntExtra("xiaomi", 0));
    }
}
