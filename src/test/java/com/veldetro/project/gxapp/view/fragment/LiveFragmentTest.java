/*
 * Opens the live tab (index 2) against the stub server, pages its list with pulls, and checks the
 * end message, the screen a card opens and how a reused row is rebound. failedFirstPage builds one
 * channel's tab in a bare FragmentActivity while the API host points at a closed local port, so
 * the first page request fails. Callers then point BaseApi back at the stub server before pulling.
 * PoliticsFragmentTest uses the same helper for its own tab.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.beans.NavigateBean;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The live tab: its cards, its pages and their end, and a card opening the live screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void liveCardsPageEndWithTheirMessageAndOpenTheLiveScreen() throws Exception {
        Stub.server();
        LiveFragment fragment = (LiveFragment) Screens.tab(2);
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_live);
        // Waits for 10 rows, the size of the first page.
        List<View> rows = Screens.rows(pull.getRefreshableView(), 10);
        assertEquals(10, rows.size());
        // The tab asks for page 1 twice: both replies land before the pulls.
        long settled = System.currentTimeMillis() + 500;
        Stub.await(() -> System.currentTimeMillis() > settled);
        // Screens.pull gives the row count after a pull. With true the list grows from 10 to 12,
        // with false it returns to page one alone at 10, and true again gives 12, so a pull down
        // must reset paging.
        assertEquals(12, Screens.pull(fragment, pull, true));
        assertEquals(10, Screens.pull(fragment, pull, false));
        assertEquals(12, Screens.pull(fragment, pull, true));
        // Once all 12 are shown, one more pull up finds nothing and the tab shows its own end
        // message.
        fragment.onPullUpToRefresh(pull);
        assertEquals("暂无更多直播", ShadowToast.getTextOfLatestToast());
        Screens.withText(rows, "视频直播：壮族三月三歌圩节 | 百色融媒").performClick();
        assertEquals(104, Screens.next(fragment.getActivity(), LiveInfoActivity.class).getIntExtra("xiaomi", 0));
    }

    /** The channel's tab on its own, its first page asked of a host where nothing listens, so that page fails. */
    static <T extends Fragment> T failedFirstPage(T tab, int channel) {
        // The channel goes in as a NavigateBean with only its id set, stored as a Parcelable under
        // "xiaomi".
        NavigateBean bean = new NavigateBean();
        bean.setId(channel);
        Bundle args = new Bundle();
        args.putParcelable("xiaomi", bean);
        tab.setArguments(args);
        // Port 1 on the loopback address is used as a host where nothing listens. The host stays
        // set for later requests, so callers must set it back to the stub server before they
        // expect data.
        BaseApi.setHost("http://127.0.0.1:1/");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the tab at once, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void pullUpAfterAFailedFirstPageThenPullDownAndARowReusedForALiveWithoutDate() throws Exception {
        StubServer server = Stub.server();
        // Keeps the removed publishdate of article 104, so finally can put it back whatever the
        // outcome.
        Object date = server.article(104).remove("publishdate");
        try {
            LiveFragment fragment = failedFirstPage(new LiveFragment(), 3);
            PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_live);
            // A pull up right after the failed first page must not stop the later pull down from
            // loading page one.
            fragment.onPullUpToRefresh(pull);
            BaseApi.setHost(server.url());
            assertEquals(10, Screens.pull(fragment, pull, false));
            ListView list = pull.getRefreshableView();
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list); // 103, dated
            TextView time = (TextView) row.findViewById(R.id.tv_publish_time);
            assertNotEquals("", time.getText().toString());
            // Passing the same row back as convertView makes the adapter rebind it. With no
            // publishdate, the date view must be emptied rather than keep 103's date.
            list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list); // 104 in the same row
            assertEquals("", time.getText().toString());
        } finally {
            server.article(104).put("publishdate", date);
        }
    }
}
