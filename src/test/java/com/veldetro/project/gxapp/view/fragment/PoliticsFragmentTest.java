/*
 * Opens the topic tab (index 1) against the stub server and checks its list. The header view at
 * adapter position 1 must show the count of the 10 loaded rows. A collection block lists its items
 * in a nested ListView and opens an item or the whole collection. Pulls must return to page one
 * alone. The last test reuses LiveFragmentTest.failedFirstPage with channel 2, so the first
 * request fails before the host is set back.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The topic tab: the header with the count filled in, a collection block with its items, and its pages. */
@RunWith(RobolectricTestRunner.class)
public class PoliticsFragmentTest {

    @Test
    public void headerCountsTheRowsAndCollectionBlockOpensItsItemsAndAll() throws Exception {
        Stub.server();
        PoliticsFragment fragment = (PoliticsFragment) Screens.tab(1);
        Activity main = fragment.getActivity();
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_politics)).getRefreshableView();
        List<View> rows = Screens.rows(list, 10);
        assertEquals(10, rows.size());
        // Adapter position 1 gives the header view, whose tv_tile must read the count of the 10
        // rows.
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_tile);
        assertEquals("今日时政 共10条", title.getText().toString());

        View block = Screens.withText(rows, "专题：乡村振兴在八桂");
        ListView items = (ListView) block.findViewById(R.id.lv_special);
        // The nested list holds three items; item 1 is checked and opened as article 108.
        assertEquals(3, items.getAdapter().getCount());
        View item = items.getAdapter().getView(1, null, items);
        assertEquals("北海银滩：夏日游客如织", ((TextView) item.findViewById(R.id.tv_politice_content)).getText().toString());
        item.performClick();
        assertEquals(108, Screens.next(main, VideoActivity.class).getIntExtra("xiaomi", 0));
        // tv_select opens SelectAllActivity with the collection's own id, 106, and its title.
        block.findViewById(R.id.tv_select).performClick();
        Intent all = Screens.next(main, SelectAllActivity.class);
        assertEquals(106, all.getIntExtra("xiaomi", 0));
        assertEquals("专题：乡村振兴在八桂", all.getStringExtra("title"));
    }

    @Test
    public void pullDownAfterPullUpShowsPageOneAlone() throws Exception {
        Stub.server();
        PoliticsFragment fragment = (PoliticsFragment) Screens.tab(1);
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_politics);
        Screens.rows(pull.getRefreshableView(), 10);
        // A pull up grows 10 rows to 14, and the pull down after it must show page one alone, 10
        // rows, not page one added to what is shown.
        assertEquals(14, Screens.pull(fragment, pull, true));
        assertEquals(10, Screens.pull(fragment, pull, false));
    }

    @Test
    public void pullUpAfterAFailedFirstPageThenPullDownShowsPageOne() throws Exception {
        Stub.server();
        PoliticsFragment fragment = LiveFragmentTest.failedFirstPage(new PoliticsFragment(), 2);
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_politics);
        // A pull up while the first page has failed, then the host restored, and the pull down
        // must still load page one.
        fragment.onPullUpToRefresh(pull);
        BaseApi.setHost(Stub.server().url());
        assertEquals(10, Screens.pull(fragment, pull, false));
    }
}
