/*
 * Drives SearchActivity by typing into its box and firing the IME search action, then reads the
 * result count label, the result rows and the history list kept in the "search" table of myDB.db.
 * find() runs one search, waits for the count, presses iv_delete and sleeps for a second. The
 * pause matters because history rows are sorted by a time kept only to whole seconds, and the
 * asserted orders list the newest search first.
 */
package com.veldetro.project.gxapp.view.activity.search;

import android.database.DatabaseUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.utils.MyDBHelper;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Search: results counted and coloured, a result opening, the kept history searching again, and its deletion. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Set by open() at the start of each test and read by find() and the assertions.
     */
    private SearchActivity search;
    private EditText box;
    private TextView count;
    private ListView history;

    private void open() {
        // Called for its effect before the activity is built; its return value is not used here.
        Stub.server();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        box = (EditText) search.findViewById(R.id.ev_content);
        count = (TextView) search.findViewById(R.id.tv_listNum);
        history = (ListView) search.findViewById(R.id.listView);
    }

    private void find(String term, final String shown) throws Exception {
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count label changing to the expected text is the sign that the results arrived.
        Stub.await(() -> count.getText().toString().equals(shown));
        search.findViewById(R.id.iv_delete).performClick();
        // History rows are ordered by their time, kept to the second.
        Thread.sleep(1000);
    }

    @Test
    public void resultsAreCountedColouredAndOpenedAndHistorySearchesAgain() throws Exception {
        open();
        box.setText("直播");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Stub.await(() -> count.getText().toString().equals("搜索到2条相关新闻"));
        List<View> rows = Screens.rows((ListView) search.findViewById(R.id.list_search), 2);
        Spanned title = (Spanned) ((TextView) rows.get(1).findViewById(R.id.tv_content)).getText();
        assertEquals("视频直播：壮族三月三歌圩节", title.toString());
        // The matched term occupies characters 2 to 4 of the title, end exclusive, so the first
        // ForegroundColorSpan covers exactly the searched word.
        ForegroundColorSpan colour = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(2, title.getSpanStart(colour));
        assertEquals(4, title.getSpanEnd(colour));
        rows.get(1).performClick();
        // The second result opens LiveInfoActivity with id 104 in the extra named "xiaomi".
        assertEquals(104, Screens.next(search, LiveInfoActivity.class).getIntExtra("xiaomi", 0));

        search.findViewById(R.id.iv_delete).performClick();
        // The pause gives the next history row a later second than this one.
        Thread.sleep(1000);
        find("桂林", "搜索到1条相关新闻");
        assertEquals(View.VISIBLE, search.findViewById(R.id.lin_history).getVisibility());
        List<View> kept = Screens.rows(history, 2);
        // Newest first: the second search is listed before the first.
        assertEquals("桂林 | 直播", Screens.texts(kept.get(0)) + " | " + Screens.texts(kept.get(1)));
        // Tapping the older entry runs its search again and puts its term back in the box.
        history.performItemClick(kept.get(1), 1, 1);
        Stub.await(() -> count.getText().toString().equals("搜索到2条相关新闻"));
        assertEquals("直播", box.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.lin_content).getVisibility());
    }

    @Test
    public void emptySearchIsRefusedAndHistoryIsDeletedOneOrAll() throws Exception {
        open();
        // With the box empty, the search is refused and the results area stays hidden.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.lin_content).getVisibility());
        find("南宁", "搜索到1条相关新闻");
        find("桂林", "搜索到1条相关新闻");
        find("柳州", "搜索到1条相关新闻");
        // Three different terms give three rows; the helper opens the same database file at
        // version 1 to count them.
        assertEquals(3, DatabaseUtils.queryNumEntries(new MyDBHelper(search, "myDB.db", null, 1).getReadableDatabase(), "search"));
        // The list is newest first, so index 1 is the middle search; deleting it leaves the newest
        // and the oldest.
        Screens.rows(history, 3).get(1).findViewById(R.id.iv_search_history_delete).performClick();
        List<View> kept = Screens.rows(history, 2);
        assertEquals("柳州 | 南宁", Screens.texts(kept.get(0)) + " | " + Screens.texts(kept.get(1)));
        // iv_delete_h removes every history row at once.
        search.findViewById(R.id.iv_delete_h).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }
}
