/*
 * Robolectric tests for the collection screen. The "xiaomi" extra of its Intent picks the
 * collection on the stub server, and the other extras supply the title and share data. They check
 * the rows and header image, the end-of-data toast on pull-up and the QQ share payload. They also
 * check a pull-up after the first load failed, and that pulling down after a pull-up leaves only
 * page one.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.view.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A collection: its header image and items, its pages and their end, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class SelectAllActivityTest {

    @Test
    public void collectionShowsItsItemsEndsAndShares() throws Exception {
        String host = Stub.server().url();
        SelectAllActivity all = Robolectric.buildActivity(SelectAllActivity.class, new Intent()
                .putExtra("xiaomi", 106).putExtra("title", "专题：乡村振兴在八桂").putExtra("url", host + "pages/106.html")
                .putExtra("des", "走进广西乡村振兴一线。").putExtra("img", host + "files/logo106.png")).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) all.findViewById(R.id.lv_select);
        ListView list = pull.getRefreshableView();
        // Collection 106 has three rows in the refreshable list.
        List<View> rows = Screens.rows(list, 3);
        assertEquals(3, rows.size());
        assertTrue(Screens.texts(rows.get(2)).startsWith("百色芒果丰收上市 | 百色融媒"));
        final ImageView top = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.iv_top_show);
        // The shadow reports -1 for a drawable not built from a resource, so this waits until the
        // header image has been replaced by one loaded from the stub server.
        Stub.await(() -> shadowOf(top.getDrawable()).getCreatedFromResId() == -1);
        // Collection 106 fits in one page, so asking for the next one ends with the no-more-data
        // toast.
        all.onPullUpToRefresh(pull);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        all.findViewById(R.id.iv_share).performClick();
        Screens.popup().findViewById(R.id.tv_share_qq).performClick();
        // ShareAction.last is set by the share call; the url and title come from the Intent
        // extras.
        assertEquals(SHARE_MEDIA.QQ, ShareAction.last.getPlatform());
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals(host + "pages/106.html", web.toUrl());
        assertEquals("专题：乡村振兴在八桂", web.getTitle());
    }

    @Test
    public void pullUpAfterTheFirstPageFailedIsHarmless() throws Exception {
        Stub.server();
        // Id 404 makes the stub server reply that the content doesn't exist.
        SelectAllActivity all = Robolectric.buildActivity(SelectAllActivity.class, new Intent().putExtra("xiaomi", 404)).setup().get();
        Stub.await(() -> ShadowToast.showedToast("内容不存在"));
        // The test passes as long as this call throws nothing.
        all.onPullUpToRefresh((PullToRefreshListView) all.findViewById(R.id.lv_select));
    }

    @Test
    public void pullDownAfterPullUpShowsPageOneAlone() throws Exception {
        Stub.server();
        SelectAllActivity all = Robolectric.buildActivity(SelectAllActivity.class, new Intent().putExtra("xiaomi", 125)).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) all.findViewById(R.id.lv_select);
        Screens.rows(pull.getRefreshableView(), 10);
        // Collection 125 fills a first page of 10 rows; pulling up appends 3 more, and pulling
        // down reloads page one so 10 remain.
        assertEquals(13, Screens.pull(all, pull, true));
        assertEquals(10, Screens.pull(all, pull, false));
    }
}
