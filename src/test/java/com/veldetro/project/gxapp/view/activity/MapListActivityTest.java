/*
 * Covers MapListActivity, the article list opened from a map cluster. The first test reaches it
 * through MainActivity's map tab: it waits for the server's markers, clicks each one, and keeps
 * the intent whose "show" flag is set and whose parcel holds 3 articles. The second test builds
 * the intent by hand with two beans. Both then click rows and use Screens.next to check which
 * screen starts and which id, title or link it gets.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.beans.MapListResponse;
import com.veldetro.project.gxapp.model.beans.MapResponse.ReturnDataBean.ArticleListBean;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The articles of a map cluster: author names, and each row opening its screen by type. */
@RunWith(RobolectricTestRunner.class)
public class MapListActivityTest {

    @Test
    public void clusterListShowsAuthorsAndOpensLiveOrArticleWithTheirIds() throws Exception {
        Stub.server();
        // Position 3 of MainActivity's pager holds the fragment with the map view.
        Fragment map = Screens.tab(3);
        final BaiduMap baidu = ((MapView) map.getView().findViewById(R.id.mapView)).getMap();
        Stub.await(() -> !baidu.getMarkers().isEmpty());
        Intent cluster = null;
        // Every marker click must start MapListActivity, since Screens.next throws otherwise. It
        // also takes that intent off the queue, so each check sees only its own click. When
        // several intents match, the last one wins.
        for (Marker marker : baidu.getMarkers()) {
            baidu.clickMarker(marker);
            Intent next = Screens.next(map.getActivity(), MapListActivity.class);
            cluster = next.getBooleanExtra("show", false) && ((MapListResponse) next.getParcelableExtra("xiaomi"))
                    .getListBeans().size() == 3 ? next : cluster;
        }
        MapListActivity list = Robolectric.buildActivity(MapListActivity.class, cluster).setup().get();
        // The count header matches the 3 articles in the chosen cluster.
        assertEquals("共3条", ((TextView) list.findViewById(R.id.tv_map_list_count)).getText().toString());
        List<View> rows = Screens.rows((ListView) list.findViewById(R.id.lv_map_list), 3);
        View article = Screens.withText(rows, "自治区召开全区经济工作会议部署年度重点工作");
        TextView author = (TextView) article.findViewById(R.id.tv_name_time);
        // The actual text is the failure message. The author name must be followed by a space and
        // whatever comes after it.
        assertTrue(author.getText().toString(), author.getText().toString().startsWith("广西日报 "));

        // The live row opens LiveInfoActivity with id 103 and finishes the list. The article row
        // found earlier still opens VideoActivity with id 101 afterwards.
        Screens.withText(rows, "图文直播：中国—东盟博览会开幕").performClick();
        assertEquals(103, Screens.next(list, LiveInfoActivity.class).getIntExtra("xiaomi", 0));
        assertTrue(list.isFinishing());
        article.performClick();
        assertEquals(101, Screens.next(list, VideoActivity.class).getIntExtra("xiaomi", 0));
    }

    @Test
    public void collectionAndWebPageRowsOpenTheirScreens() throws Exception {
        // The type 8 row must open SelectAllActivity with its id as an int and its title. The type
        // 4 row must open WebActivity with its url under "data", and unlike the live row it leaves
        // the list open.
        ArrayList<ArticleListBean> beans = new ArrayList<>();
        beans.add(bean("106", 8, "专题：乡村振兴在八桂", "http://h/pages/106.html"));
        beans.add(bean("105", 4, "一图读懂政府工作报告", "http://h/pages/105.html"));
        MapListResponse response = new MapListResponse();
        response.setListBeans(beans);
        // This intent carries only the parcel under "xiaomi", with no "show" extra.
        MapListActivity list = Robolectric.buildActivity(MapListActivity.class,
                new Intent().putExtra("xiaomi", response)).setup().get();
        List<View> rows = Screens.rows((ListView) list.findViewById(R.id.lv_map_list), 2);
        rows.get(0).performClick();
        Intent all = Screens.next(list, SelectAllActivity.class);
        assertEquals(106, all.getIntExtra("xiaomi", 0));
        assertEquals("专题：乡村振兴在八桂", all.getStringExtra("title"));
        rows.get(1).performClick();
        assertEquals("http://h/pages/105.html", Screens.next(list, WebActivity.class).getStringExtra("data"));
        assertFalse(list.isFinishing());
    }

    private static ArticleListBean bean(String id, int type, String title, String url) {
        ArticleListBean bean = new ArticleListBean();
        bean.setId(id);
        bean.setType(type);
        bean.setTitle(title);
        bean.setUrl(url);
        bean.setPublishDate("2024-05-03 12:00:00");
        return bean;
    }
}
