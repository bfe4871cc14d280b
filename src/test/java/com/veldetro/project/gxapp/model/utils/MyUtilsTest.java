/*
 * Tests MyUtils helpers under Robolectric. One test checks that the stored user and token are
 * cleared by destroy while another preferences file survives. Another checks that findPage joins
 * pages into an adapter and pageHasNext reports the end, and a third that mySql stores one
 * footprint per id.
 */
package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.HomeListBean;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.view.adapter.SimpleBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userAndTokenAreKeptUntilLogoutButSettingsStay() {
        MyUtils.saveUser(context, "{\"meta\":{\"userid\":7,\"token\":\"tok\",\"nickname\":\"张三\"}}");
        MyUtils.saveToken(context, "{\"access_token\":\"abc\",\"grant_type\":\"spider_member\"}");
        // Writes 0 into another preferences file before destroy. The later read defaults to 2, so
        // getting 0 back shows the value survived rather than went missing.
        context.getSharedPreferences("setting_name", Context.MODE_PRIVATE).edit().putInt("size", 0).commit();
        assertEquals(7, MyUtils.getUser(context).getMeta().getUserid());
        assertEquals("tok", MyUtils.getUser(context).getMeta().getToken());
        assertEquals("abc", MyUtils.getToken(context).getAccess_token());

        MyUtils.destroy(context);
        assertNull(MyUtils.getUser(context));
        assertNull(MyUtils.getToken(context));
        assertEquals(0, context.getSharedPreferences("setting_name", Context.MODE_PRIVATE).getInt("size", 2));
    }

    @Test
    public void pagesAreJoinedUntilTheLastOne() {
        // A plain Activity only gives the list view a context. The adapter's getView returns blank
        // views, since only row counts are checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView listView = new PullToRefreshListView(activity);
        SimpleBaseAdapter<HomeListBean> adapter = new SimpleBaseAdapter<HomeListBean>(activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new View(getContext());
            }
        };
        // The first call passes null as the earlier page data. Page 1 brings 3 rows and page 2
        // brings 2, so the adapter ends with 5 joined rows.
        DataList pageData = MyUtils.findPage(null, 1, 10, listView, adapter, page(1, 3, 12));
        pageData = MyUtils.findPage(pageData, 2, 10, listView, adapter, page(2, 2, 12));
        assertEquals(5, adapter.getCount());
        // A total of 12 at 10 per page makes two pages, and page 2 is loaded. The check therefore
        // returns false and shows the given text as a toast.
        assertFalse(MyUtils.pageHasNext("暂无更多直播", pageData, 10, listView));
        assertEquals("暂无更多直播", ShadowToast.getTextOfLatestToast());

        // Loading page 1 again replaces the joined rows instead of adding to them: the count drops
        // back to 3, and a next page is reported.
        pageData = MyUtils.findPage(pageData, 1, 10, listView, adapter, page(1, 3, 12));
        assertEquals(3, adapter.getCount());
        assertTrue(MyUtils.pageHasNext(pageData, 10, listView));
    }

    /**
     * Builds a page from JSON with perPage fixed at 10. Row ids are currentPage * 100 + i, so page
     * 2 with 2 rows gives ids 200 and 201, and rows from different pages never share an id.
     */
    private static HomeListResponse page(int currentPage, int rows, int total) {
        StringBuilder meta = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            meta.append(i == 0 ? "" : ",").append("{\"id\":").append(currentPage * 100 + i).append("}");
        }
        return JSON.parseObject("{\"meta\":[" + meta + "],\"paging\":{\"currentPage\":" + currentPage
                + ",\"perPage\":10,\"total\":" + total + "}}", HomeListResponse.class);
    }

    @Test
    public void footprintsAreSavedOncePerArticle() {
        // The footprint id is the keyword's hashCode. Saving "12" a second time leaves one row for
        // it, so two rows are stored in all.
        MyUtils.mySql(new FootPrint("12".hashCode(), "12", 1, "第一条"));
        MyUtils.mySql(new FootPrint("30".hashCode(), "30", 3, "直播"));
        MyUtils.mySql(new FootPrint("12".hashCode(), "12", 1, "第一条"));
        List<FootPrint> list = (List<FootPrint>) MyApplication.sDb.query(new QueryBuilder(FootPrint.class));
        assertEquals(2, list.size());
        // Query order is not assumed: the live footprint is picked out by its keyword.
        FootPrint live = "30".equals(list.get(0).getKeyword()) ? list.get(0) : list.get(1);
        assertEquals(3, live.getType());
        assertEquals("直播", live.getTitle());
        // No time is passed in, yet the saved footprint must carry a positive one.
        assertTrue(live.getTimestr() > 0);
    }
}
