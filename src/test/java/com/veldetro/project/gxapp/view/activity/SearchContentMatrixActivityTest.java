/*
 * Tests SearchContentMatrixActivity as opened by tapping the search box of SearchMatrixActivity.
 * The first test types a nickname, waits for the matching row, opens that account's page, then
 * clears the box and cancels. The second logs in 13800000000, who follows m1 on the server, and
 * unfollows from a search row. It then checks the server record, the toast, and the mark in the
 * letter list, which stays alive. tearDown puts the follows list back to ["m1"], so each test
 * starts from the same server state.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.beans.AllMatrixBean;
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;
import com.veldetro.project.gxapp.view.adapter.SectionAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching accounts by nickname, opened from the letter list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContentMatrixActivityTest {
    /**
     * JUnit makes a new instance for each test, so this initializer calls Stub.server() before
     * every test, ahead of anything else the test runs.
     */
    private final StubServer server = Stub.server();

    @After
    public void tearDown() {
        server.userByMobile("13800000000").put("follows", JSON.parseArray("[\"m1\"]"));
    }

    /**
     * Tapping the search box on the letter screen must start the search screen. That intent is
     * then built into a real activity, so whatever it carries reaches the new screen.
     */
    private SearchContentMatrixActivity openFrom(SearchMatrixActivity letters) {
        letters.findViewById(R.id.ev_content).performClick();
        Intent next = shadowOf(letters).getNextStartedActivity();
        assertEquals(SearchContentMatrixActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchContentMatrixActivity.class, next).setup().get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void typedNicknameListsMatchingAccountsWhichOpenTheirPage() throws Exception {
        SearchContentMatrixActivity search = openFrom(Robolectric.buildActivity(SearchMatrixActivity.class).setup().get());
        ListView list = (ListView) search.findViewById(R.id.list_search);
        EditText box = (EditText) search.findViewById(R.id.ev_content);
        // The result list stays hidden until text is typed.
        assertEquals(View.GONE, list.getVisibility());
        box.setText("桂林");
        // Typing alone starts the search; the test waits until exactly one account matches.
        Stub.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("桂林发布", ((TextView) row(list, 0).findViewById(R.id.section_name_tv)).getText().toString());
        row(list, 0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(MatrixInfoActivity.class.getName(), open.getComponent().getClassName());
        // The opened account page gets the account id under "data".
        assertEquals("m2", open.getStringExtra("data"));

        // The delete button empties the box and hides the list again.
        search.findViewById(R.id.iv_delete).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void followedAccountShowsFollowedAndUnfollowingItReachesTheLetterList() throws Exception {
        SearchMatrixActivityTest.login(server, "13800000000");
        SearchMatrixActivity letters = Robolectric.buildActivity(SearchMatrixActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) letters.findViewById(R.id.section_rv);
        // Waits for the letter list's 6 rows before opening the search, so the row checked at the
        // end already exists.
        Stub.await(() -> rows.getAdapter().getItemCount() == 6);
        SearchContentMatrixActivity search = openFrom(letters);
        ListView list = (ListView) search.findViewById(R.id.list_search);
        ((EditText) search.findViewById(R.id.ev_content)).setText("广西");
        Stub.await(() -> list.getAdapter().getCount() == 1);
        TextView follow = (TextView) row(list, 0).findViewById(R.id.tv_read);
        // An account the user already follows shows the followed label.
        assertEquals("已订阅", follow.getText().toString());

        follow.performClick();
        // Fetches a new row view each time round, because a view built earlier keeps its old
        // label.
        Stub.await(() -> "+订阅".equals(((TextView) row(list, 0).findViewById(R.id.tv_read)).getText().toString()));
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
        // The server's follows list for the account must now be empty.
        assertTrue(server.userByMobile("13800000000").getJSONArray("follows").isEmpty());
        // 广西日报 is row 3 of the letter list; the search screen's 10003 cleared its mark there.
        assertFalse(((AllMatrixBean) ((SectionAdapter) rows.getAdapter()).getItem(3)).isAttention());
    }
}
