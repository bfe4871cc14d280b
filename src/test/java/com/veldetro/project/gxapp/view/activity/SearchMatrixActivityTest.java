/*
 * Robolectric tests for the account-matrix screen, run against the stub server from Stub.server().
 * login stores a user and token the way the login screen does. open builds the activity and waits
 * until the RecyclerView has rows. names, row and button read the adapter's data and freshly bound
 * rows. One test checks the letter sections, the follow labels and a sidebar touch, and the other
 * follows and unfollows a row, first logged out and then logged in.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.beans.AllMatrixBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.SectionAdapter;
import com.veldetro.project.gxapp.view.sidebar.EasySection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All accounts by pinyin letter and following from their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMatrixActivityTest {
    private final StubServer server = Stub.server();
    private SearchMatrixActivity screen;
    private RecyclerView rows;

    /** Stores a logged-in user as LoginActivity does (user, then CMS token). */
    public static void login(StubServer server, String mobile) {
        // Both values are serialized from the stub server's beans for this mobile number, so the
        // screen sees the same user the server answers for.
        Context app = RuntimeEnvironment.getApplication();
        MyUtils.saveUser(app, server.userBean(mobile).toJSONString());
        MyUtils.saveToken(app, server.tokenBean(mobile).toJSONString());
    }

    private void open() throws Exception {
        // setup() takes the activity through create, start and resume; the rows arrive
        // asynchronously, hence the wait below.
        screen = Robolectric.buildActivity(SearchMatrixActivity.class).setup().get();
        rows = (RecyclerView) screen.findViewById(R.id.section_rv);
        Stub.await(() -> rows.getChildCount() > 0);
    }

    private String names() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's backing list rather than on-screen views, so rows outside the
        // viewport are included too.
        for (Object o : ((SectionAdapter) rows.getAdapter()).getList()) {
            names.add(((AllMatrixBean) o).getUserNickName());
        }
        return names.toString();
    }

    /** Row position as the list binds it. */
    private View row(int position) {
        SectionAdapter adapter = (SectionAdapter) rows.getAdapter();
        // A new holder of view type 0 is bound at the position, so a row can be read even if the
        // RecyclerView hasn't laid it out; the view reflects the adapter's state at the moment of
        // the call.
        com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private TextView button(int position) {
        return (TextView) row(position).findViewById(R.id.tv_read);
    }

    @After
    public void tearDown() {
        // The follow test adds and then removes "m2" for this user; this resets the list to just
        // "m1" for the next test.
        server.userByMobile("13800000000").put("follows", JSON.parseArray("[\"m1\"]"));
    }

    @Test
    public void accountsAreSortedIntoPinyinLetterSectionsAndTheSidebarScrollsToALetter() throws Exception {
        login(server, "13800000000");
        open();
        // Rows are grouped by initial letter: B (北海, 百色), G (桂林, 广西), L (柳州), N (南宁); within a
        // letter the order is the one asserted here.
        assertEquals("[北海旅游, 百色融媒, 桂林发布, 广西日报, 柳州头条, 南宁晚报]", names());
        List<String> letters = new ArrayList<>();
        for (EasySection s : ((SectionAdapter) rows.getAdapter()).getSections()) {
            letters.add(s.letter);
        }
        assertEquals("[B, G, L, N]", letters.toString());
        // Position 3 is 广西日报, which this user already follows; position 2, 桂林发布, is not followed.
        assertEquals("已订阅", button(3).getText().toString());
        assertEquals("+订阅", button(2).getText().toString());
        // Position 2 opens the G section, so its header shows the letter.
        assertEquals("G", ((TextView) row(2).findViewById(R.id.section_header_tv)).getText().toString());

        // A touch on the last of the four letters ("N") shows it in the bubble and scrolls to its row.
        View sidebar = screen.findViewById(R.id.section_sidebar);
        // Each letter's height is modelled as 20dp, capped at a quarter of the sidebar; with
        // density 1 and a 400px sidebar, min(20, 100) = 20.
        float letter = Math.min(20 * screen.getResources().getDisplayMetrics().density, sidebar.getHeight() / 4f);
        // Taking the four letters as a block centred in the sidebar, this is the middle of the
        // last one: (400 + 80) / 2 - 10 = 230 for the numbers above.
        float y = (sidebar.getHeight() + letter * 4) / 2 - letter / 2;
        long now = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("N", ((TextView) screen.findViewById(R.id.section_floating_tv)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.section_floating_rl).getVisibility());
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        // 南宁晚报 is the only N row and the last one (position 5), so scrolling to N brings it fully
        // into view.
        Stub.await(() -> layout.findLastCompletelyVisibleItemPosition() == 5);
    }

    @Test
    public void followAndUnfollowFromARowAfterLoggingIn() throws Exception {
        // No user is stored yet, so the follow button leads to the login screen instead of calling
        // the server.
        open();
        button(2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        login(server, "13800000000");
        // A fresh screen is opened so it reads the user that login just stored.
        open();
        button(2).performClick();
        Stub.await(() -> "已订阅".equals(button(2).getText().toString()));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // The click on position 2 adds "m2" to the user's follows on the stub server; the second
        // click removes it again, leaving only "m1".
        assertTrue(server.userByMobile("13800000000").getJSONArray("follows").contains("m2"));
        button(2).performClick();
        Stub.await(() -> "+订阅".equals(button(2).getText().toString()));
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
        assertEquals("[m1]", server.userByMobile("13800000000").getJSONArray("follows").toString().replace("\"", ""));
    }
}
