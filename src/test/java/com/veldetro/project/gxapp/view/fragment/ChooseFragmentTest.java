/*
 * Drives the first tab of the main screen against the stub server and checks what its
 * pull-to-refresh list shows and where taps lead. Each test calls open() first, which fills the
 * shared fields fragment, pull and rows. After that, banner pages and rows are clicked, and the
 * intent Screens.next gives for the expected screen is checked for its id or URL. One test inserts
 * a component into the server's data and removes it in finally, so the server is left as it was.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first channel tab: rows and banner from the server, the end of the list, taps by type. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFragmentTest {
    /**
     * The initializer calls Stub.server() before each test, so the server is up before open()
     * builds the tab, and web-page targets can be checked as this URL plus the page path.
     */
    private final String host = Stub.server().url();
    private ChooseFragment fragment;
    private PullToRefreshListView pull;
    private List<View> rows;

    private void open() throws Exception {
        fragment = (ChooseFragment) Screens.tab(0);
        pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_choose);
        rows = Screens.rows(pull.getRefreshableView(), 7);
    }

    @Test
    public void channelShowsRowsAndBannerAndEndsAfterTheLastPage() throws Exception {
        open();
        Activity main = fragment.getActivity();
        assertEquals(7, rows.size());
        assertTrue(Screens.texts(rows.get(0)).startsWith("自治区召开全区经济工作会议部署年度重点工作 | 广西日报"));
        ListView list = pull.getRefreshableView();
        // The banner is looked up in a fresh view the adapter makes for position 1, not among the
        // rows gathered by open().
        final ConvenientBanner banner = Screens.find(list.getAdapter().getView(1, null, list), ConvenientBanner.class);
        // Banner pages fill in after the list, so the test waits for a known title before clicking
        // any page.
        Stub.await(() -> Screens.texts(banner).contains("一图读懂政府工作报告"));
        // A web-page banner opens H5Activity with the full page URL as "data", while an article
        // banner opens VideoActivity with the article id 101.
        pages(banner, "一图读懂政府工作报告").findViewById(R.id.iv_home_banner).performClick();
        assertEquals(host + "pages/105.html", Screens.next(main, H5Activity.class).getStringExtra("data"));
        pages(banner, "自治区召开全区经济工作会议").findViewById(R.id.iv_home_banner).performClick();
        assertEquals(101, Screens.next(main, VideoActivity.class).getIntExtra("xiaomi", 0));

        // Calling onPullUpToRefresh directly asks for the next page. There is none, so the
        // fragment shows its end-of-list toast.
        fragment.onPullUpToRefresh(pull);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerKeepsItsOwnRatioBehindAnotherComponent() throws Exception {
        // Inserts a component with widget 16, width 0 and height 100 at index 0 of component list
        // 1, ahead of the banner. The banner must still be sized by its own ratio, not this one.
        Stub.server().components(1).add(0, JSONObject.parseObject("{\"widget\":16,\"width\":0,\"height\":100}"));
        try {
            open();
            ListView list = pull.getRefreshableView();
            ConvenientBanner banner = Screens.find(list.getAdapter().getView(1, null, list), ConvenientBanner.class);
            // The expected height is screen width times 375 divided by 750; for a 1080-pixel width
            // that gives 405000 / 750 = 540. Multiplying first keeps integer division from losing
            // the fraction.
            assertEquals(MyUtils.getWidth(fragment.getActivity()) * 375 / 750, banner.getLayoutParams().height);
        } finally {
            // Done in finally, so the inserted component is removed even when an assertion fails.
            Stub.server().components(1).remove(0);
        }
    }

    /**
     * Collects every child of the banner's first child, taken as its pager, and returns the one
     * Screens.withText matches to title.
     */
    private static View pages(ConvenientBanner banner, String title) {
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        return Screens.withText(pages, title);
    }

    /**
     * The rows of one channel open three screens by type: a live opens LiveInfoActivity with 103,
     * a web page opens H5Activity with its URL, and an article opens VideoActivity with 102.
     */
    @Test
    public void rowsOpenLiveWebPageOrArticleByType() throws Exception {
        open();
        Activity main = fragment.getActivity();
        Screens.withText(rows, "图文直播：中国—东盟博览会开幕").performClick();
        assertEquals(103, Screens.next(main, LiveInfoActivity.class).getIntExtra("xiaomi", 0));
        Screens.withText(rows, "一图读懂政府工作报告").performClick();
        assertEquals(host + "pages/105.html", Screens.next(main, H5Activity.class).getStringExtra("data"));
        Screens.withText(rows, "航拍漓江").performClick();
        assertEquals(102, Screens.next(main, VideoActivity.class).getIntExtra("xiaomi", 0));
    }
}
