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

/** The live tab: its cards, its pages and their end, and a card opening the live screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void liveCardsPageEndWithTheirMessageAndOpenTheLiveScreen() throws Exception {
        Stub.server();
        LiveFragment fragment = (LiveFragment) Screens.tab(2);
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_live);
        List<View> rows = Screens.rows(pull.getRefreshableView(), 10);
        assertEquals(10, rows.size());
        // The tab asks for page 1 twice: both replies land before the pulls.
        long settled = System.currentTimeMillis() + 500;
        Stub.await(() -> System.currentTimeMillis() > settled);
        assertEquals(12, Screens.pull(fragment, pull, true));
        assertEquals(10, Screens.pull(fragment, pull, false));
        assertEquals(12, Screens.pull(fragment, pull, true));
        fragment.onPullUpToRefresh(pull);
        assertEquals("暂无更多直播", ShadowToast.getTextOfLatestToast());
        Screens.withText(rows, "视频直播：壮族三月三歌圩节 | 百色融媒").performClick();
        assertEquals(104, Screens.next(fragment.getActivity(), LiveInfoActivity.class).getIntExtra("xiaomi", 0));
    }
}
