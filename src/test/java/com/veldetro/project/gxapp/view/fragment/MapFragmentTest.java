/*
 * Runs the map tab (index 3) of the main screen against the stub server and the location stub.
 * Each marker is clicked in turn and must open MapListActivity with its articles. roll() drives
 * the marquee of titles by idling the main looper a second at a time. The marquee must stand still
 * while the main screen is stopped and move again once a live screen is closed. Another test hides
 * the latitude of five articles so one located article remains, and a third feeds a fix through
 * LocationClient.setTestLocation, which tearDown clears.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.beans.MapListResponse;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.MapListActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.activity.personal.UploadVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map tab: markers of the located articles, the rolling titles, the upload icon, the refresh after a live screen, the user's location. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    /**
     * Title of the first located article, which the marquee shows first and again after a full
     * round.
     */
    private static final String FIRST = "自治区召开全区经济工作会议部署年度重点工作";

    @After
    public void tearDown() {
        // The test location is static in LocationClient, so it is cleared after each test to keep
        // later tests from getting a fix.
        LocationClient.setTestLocation(null);
    }

    /** Runs the marquee until its next pass starts; the title it then shows. */
    private static String roll(TextView marquee) {
        int x = marquee.getScrollX();
        // The loop keeps idling while scrollX does not drop; a drop means a new pass has started.
        // It gives up after 60 steps, so a stalled marquee fails instead of looping forever.
        for (int s = 0; marquee.getScrollX() >= x; s++) {
            assertTrue("no new pass", s < 60);
            x = marquee.getScrollX();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return marquee.getText().toString();
    }

    @Test
    public void markersOpenTheirArticlesAndTitlesRoll() throws Exception {
        // The tab opens with a user saved, and the upload icon is then expected to be visible
        // until a LoginEventBus(false) hides it.
        MyUtils.saveUser(RuntimeEnvironment.getApplication(), Stub.server().userBean("13800000000").toJSONString());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MapFragment fragment = (MapFragment) Screens.tab(controller, 3);
        View root = fragment.getView();
        MainActivity main = controller.get();
        final BaiduMap map = ((MapView) root.findViewById(R.id.mapView)).getMap();
        // Markers appear only after the articles arrive, so the test waits until the map has some.
        Stub.await(() -> !map.getMarkers().isEmpty());
        int articles = 0, clusters = 0;
        for (Marker marker : map.getMarkers()) {
            // Each marker opens MapListActivity, and "show" must be true only when its list holds
            // more than one article. The sizes must add up to the 6 located articles, with at
            // least one marker holding several.
            map.clickMarker(marker);
            Intent list = Screens.next(main, MapListActivity.class);
            int size = ((MapListResponse) list.getParcelableExtra("xiaomi")).getListBeans().size();
            assertEquals(size > 1, list.getBooleanExtra("show", false));
            articles += size;
            clusters += size > 1 ? 1 : 0;
        }
        assertEquals(6, articles);
        assertTrue(clusters > 0);

        TextView marquee = (TextView) root.findViewById(R.id.mMarqueeView);
        assertEquals(FIRST, marquee.getText().toString());
        // After five passes the sixth brings back FIRST, so the round has six titles, matching the
        // six articles counted above; the pass after it shows the second title.
        for (int n = 0; n < 5; n++) {
            roll(marquee);
        }
        assertEquals(FIRST, roll(marquee));
        assertEquals("航拍漓江：烟雨中的桂林山水", roll(marquee));
        // Tapping rl_mar opens the title on show, here the second one, article 102.
        root.findViewById(R.id.rl_mar).performClick();
        assertEquals(102, Screens.next(main, VideoActivity.class).getIntExtra("xiaomi", 0));

        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_live).getVisibility());
        root.findViewById(R.id.iv_live).performClick();
        Screens.next(main, UploadVideoActivity.class);
        EventBus.getDefault().post(new LoginEventBus(false));
        assertEquals(View.GONE, root.findViewById(R.id.iv_live).getVisibility());

        // With the main screen paused and stopped, the marquee's scroll must not change over a
        // second of looper time.
        controller.pause().stop();
        int stopped = marquee.getScrollX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stopped, marquee.getScrollX());
        // Closing a live screen with its back button must start the marquee again, although
        // MainActivity itself is never resumed here.
        LiveInfoActivity live = Robolectric.buildActivity(LiveInfoActivity.class,
                new Intent().putExtra("xiaomi", 103)).setup().get();
        live.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(stopped, marquee.getScrollX());
    }

    @Test
    public void aSingleLocatedArticleRollsOntoItself() throws Exception {
        StubServer server = Stub.server();
        int[] others = {102, 103, 107, 108, 111};
        // Renaming latitude to lat on the other five articles leaves one located article, and
        // finally renames it back even if the test fails.
        for (int id : others) {
            server.article(id).put("lat", server.article(id).remove("latitude"));
        }
        try {
            TextView marquee = (TextView) Screens.tab(3).getView().findViewById(R.id.mMarqueeView);
            Stub.await(() -> FIRST.equals(marquee.getText().toString()));
            // With only one title, the next pass must show the same title again.
            assertEquals(FIRST, roll(marquee));
        } finally {
            for (int id : others) {
                server.article(id).put("latitude", server.article(id).remove("lat"));
            }
        }
    }

    @Test
    public void mapShowsAndCentresOnTheUsersLocation() throws Exception {
        Stub.server();
        // A fix at latitude 25.274 and longitude 110.29 is handed to every started LocationClient.
        // The map must both show it as its location data and centre on it, with the values
        // matching exactly.
        BDLocation fix = new BDLocation();
        fix.setLatitude(25.274);
        fix.setLongitude(110.29);
        fix.setRadius(30);
        LocationClient.setTestLocation(fix);
        BaiduMap map = ((MapView) Screens.tab(3).getView().findViewById(R.id.mapView)).getMap();
        Stub.await(() -> map.getLocationData() != null);
        assertEquals(25.274, map.getLocationData().latitude, 0);
        assertEquals(110.29, map.getLocationData().longitude, 0);
        assertEquals(25.274, map.getMapStatus().target.latitude, 0);
        assertEquals(110.29, map.getMapStatus().target.longitude, 0);
    }
}
