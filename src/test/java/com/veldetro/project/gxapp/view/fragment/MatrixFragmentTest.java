/*
 * Drives the matrix tab, page 4 of the main screen's pager, against the stub server through login,
 * follow and logout events posted on the default EventBus. tab() waits until the fragment exists
 * and its grid holds 6 recommendations. login() stores the user through
 * SearchMatrixActivityTest.login and then posts code 10002. The first test checks the panels and
 * the followed list after each event. The second checks that a login posted after the main screen
 * is destroyed, followed by idling, throws nothing.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.event.ClearEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.SearchMatrixActivity;
import com.veldetro.project.gxapp.view.activity.SearchMatrixActivityTest;
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The matrix tab of the main screen: recommended accounts, then the followed ones once logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixFragmentTest {

    /**
     * tearDown uses this same server object to undo the follow added by the first test.
     */
    private final StubServer server = Stub.server();

    @After
    public void tearDown() {
        // The first test appends m2 to this user's follows; resetting the list to m1 alone keeps
        // that change out of other tests.
        server.userByMobile("13800000000").put("follows", JSON.parseArray("[\"m1\"]"));
    }

    /** The matrix tab's view once its recommendations are in. */
    private static View tab(MainActivity main) throws Exception {
        final View[] tab = new View[1];
        Stub.await(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and
            // position. Position 4 finds the matrix tab, which may not exist yet, hence the null
            // check.
            MatrixFragment f = (MatrixFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":4");
            tab[0] = f == null ? null : f.getView();
            // The wait needs both the view and 6 grid items, since the recommendations can arrive
            // after the view is created.
            return tab[0] != null && ((GridView) tab[0].findViewById(R.id.gridView)).getCount() == 6;
        });
        return tab[0];
    }

    /** Logging in as LoginActivity does: user and token stored, then 10002. */
    private static void login(StubServer server) {
        SearchMatrixActivityTest.login(server, "13800000000");
        EventBus.getDefault().post(new EventBusUtils<>("", 10002));
    }

    @Test
    public void recommendedAccountsThenFollowedOnesAfterLoginAndNoneAfterLogout() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = tab(main);
        View none = page.findViewById(R.id.lin_no), have = page.findViewById(R.id.lin_have);
        // Logged out, the none panel shows and iv_add opens SearchMatrixActivity.
        assertEquals(View.VISIBLE, none.getVisibility());
        page.findViewById(R.id.iv_add).performClick();
        assertEquals(SearchMatrixActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging in shows 张三's follows.
        login(server);
        ListView followed = ((PullToRefreshListView) page.findViewById(R.id.listView1)).getRefreshableView();
        Stub.await(() -> have.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.getVisibility());
        // Header and footer views are subtracted, so the count is the follows alone: one, m1.
        assertEquals(1, followed.getAdapter().getCount() - followed.getHeaderViewsCount() - followed.getFooterViewsCount());
        View row = followed.getAdapter().getView(followed.getHeaderViewsCount(), null, followed);
        assertEquals("广西日报", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MatrixInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m1", open.getStringExtra("data"));

        // A follow made on the letter list (which posts 10004) joins them.
        server.userByMobile("13800000000").getJSONArray("follows").add("m2");
        EventBus.getDefault().post(new EventBusUtils<>("", 10004));
        Stub.await(() -> followed.getAdapter().getCount() - followed.getHeaderViewsCount() - followed.getFooterViewsCount() == 2);

        // Logging out (SettingActivity posts ClearEventBus) shows the "none" panel again.
        MyUtils.destroy(RuntimeEnvironment.getApplication());
        EventBus.getDefault().post(new ClearEventBus());
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, have.getVisibility());
    }

    @Test
    public void aClosedMainScreenNoLongerReloadsOnLogin() throws Exception {
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        tab(closed.get());
        // After the full teardown, the login's 10002 must not reach the destroyed tab. The test
        // passes if idling 300 ms afterwards throws nothing.
        closed.pause().stop().destroy();
        login(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
