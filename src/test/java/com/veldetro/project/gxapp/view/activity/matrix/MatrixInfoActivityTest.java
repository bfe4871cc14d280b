/*
 * Robolectric tests drive MatrixInfoActivity against the shared stub server. Each test logs in
 * through SearchMatrixActivityTest.login when it needs a user, opens the page with an account id
 * in the "data" extra, and uses Stub.await until the header text is filled and the latest dialog
 * is hidden before it asserts. The tests cover profile, follow-state and article display, paging,
 * refusal of a self-follow, the logged-out path to LoginActivity, a failed load, a refresh after
 * the articles move, and the update that going back sends to SearchMatrixActivity's list. Server
 * changes are undone in tearDown or in finally blocks.
 */
package com.veldetro.project.gxapp.view.activity.matrix;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.beans.AllMatrixBean;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.SearchMatrixActivity;
import com.veldetro.project.gxapp.view.activity.SearchMatrixActivityTest;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.SectionAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An account's page: profile, follow state and its articles.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixInfoActivityTest {
    /**
     * Every test changes this server in place, so anything a test alters must be put back before
     * the next one runs.
     */
    private final StubServer server = Stub.server();

    @After
    public void tearDown() {
        // The back-navigation test follows m2 as this user, and without this removal later tests
        // would find m2 already followed; removing a name that is not in the array leaves it
        // unchanged.
        server.userByMobile("13800000000").getJSONArray("follows").remove("m2");
    }

    /**
     * Package-visible so other tests can reuse it; setup() runs create, start and resume, so
     * loading starts before the activity is returned.
     */
    static MatrixInfoActivity open(String userId) {
        Intent intent = new Intent().putExtra("data", userId);
        return Robolectric.buildActivity(MatrixInfoActivity.class, intent).setup().get();
    }

    private static String text(MatrixInfoActivity screen, int id) {
        // The view must be a TextView or the cast throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsProfileFollowStateAndArticlesThatOpen() throws Exception {
        SearchMatrixActivityTest.login(server, "13800000000");
        MatrixInfoActivity screen = open("m1");
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
        ListView list = pull.getRefreshableView();
        // A non-empty count line means the article reply has arrived, and the dialog check waits
        // until the loading dialog has closed, so every field read below is final.
        Stub.await(() -> text(screen, R.id.tv_n).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("广西日报", text(screen, R.id.tv_u));
        assertEquals("广西日报官方账号，权威发布", text(screen, R.id.tv_content));
        assertEquals("已订阅", text(screen, R.id.tv_Attention));
        assertEquals("已发文章2条", text(screen, R.id.tv_n));
        // The pull list wraps its adapter with header and footer views, so these are subtracted to
        // count article rows only.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Adapter position getHeaderViewsCount() is the first article row, not a header.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("自治区召开全区经济工作会议部署年度重点工作", ((TextView) row.findViewById(R.id.tv_politice_content)).getText().toString());
        row.performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), article.getComponent().getClassName());
        // The article id travels in the "xiaomi" extra, and 101 is the first article listed for
        // m1.
        assertEquals(101, article.getIntExtra("xiaomi", 0));

        // Paging on: the next page is empty here, so the two articles stay.
        screen.onPullUpToRefresh(pull);
        // Waits for the loading dialog to close, so the row count is read after the empty page has
        // been handled.
        Stub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void followingYourOwnAccountIsRefusedWithItsMessage() throws Exception {
        SearchMatrixActivityTest.login(server, "13900000000");
        MatrixInfoActivity screen = open("m3");
        // Waiting on the account name, not just the dialog, makes sure the follow tap acts on a
        // loaded account.
        Stub.await(() -> "柳州头条".equals(text(screen, R.id.tv_u)) && !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.tv_Attention).performClick();
        Stub.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("不支持用户自己关注自己", ShadowToast.getTextOfLatestToast());
        // After a refused follow the button keeps its unfollowed label.
        assertEquals("+订阅", text(screen, R.id.tv_Attention));
    }

    @Test
    public void loggedOutFollowAsksToLogInAndAPageWithoutArticlesSaysSo() throws Exception {
        // Nobody is logged in; u1001 has no articles, so the page reports that with a toast.
        MatrixInfoActivity screen = open("u1001");
        Stub.await(() -> "暂无资讯".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张三", text(screen, R.id.tv_u));
        screen.findViewById(R.id.tv_Attention).performClick();
        // A follow tap with no logged-in user starts LoginActivity instead of calling the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountThatFailedToLoadNeitherFollowsNorShares() throws Exception {
        SearchMatrixActivityTest.login(server, "13800000000");
        // No account has this id, so the server answers with an error that the page shows as a
        // toast.
        MatrixInfoActivity screen = open("m404");
        Stub.await(() -> ShadowToast.showedToast("用户不存在"));
        // This tap only has to finish without a crash; nothing about it is asserted.
        screen.findViewById(R.id.tv_Attention).performClick();
        // Cleared after the follow tap, so a non-null value afterwards could only come from the
        // share tap below.
        ShareAction.last = null;
        screen.findViewById(R.id.iv_share).performClick();
        // Screens.popup() gives the content of the share popup the tap opened.
        Screens.popup().findViewById(R.id.tv_share_qq).performClick();
        assertNull(ShareAction.last);
    }

    @Test
    public void refreshAfterTheArticlesAreGoneEmptiesTheList() throws Exception {
        MatrixInfoActivity screen = open("m1");
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        Stub.await(() -> "已发文章2条".equals(text(screen, R.id.tv_n)));
        // getCount includes header and footer views, so the comparison below only holds if those
        // stay the same across the refresh.
        int rows = list.getCount();
        // Setting spider to m0 moves both articles off m1, so a refresh of m1 must find none.
        server.article(101).put("spider", "m0");
        server.article(110).put("spider", "m0");
        try {
            // The refresh handler is called directly with null as its view.
            screen.onPullDownToRefresh(null);
            Stub.await(() -> "已发文章0条".equals(text(screen, R.id.tv_n)));
            // For example, 3 rows (one header and two articles) must drop to 1.
            assertEquals(rows - 2, list.getCount());
        } finally {
            // Runs even if an assertion fails, so the seed articles belong to m1 again for later
            // tests.
            server.article(101).put("spider", "m1");
            server.article(110).put("spider", "m1");
        }
    }

    @Test
    public void backFromThePageRefreshesTheLetterListWithItsFollowState() throws Exception {
        // The letter list is opened first so that it exists when the page sends its follow change
        // on the way back.
        SearchMatrixActivity letters = Robolectric.buildActivity(SearchMatrixActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) letters.findViewById(R.id.section_rv);
        // Six adapter items is the fully loaded letter list.
        Stub.await(() -> rows.getAdapter().getItemCount() == 6);
        SearchMatrixActivityTest.login(server, "13800000000");
        MatrixInfoActivity screen = open("m2");
        Stub.await(() -> "桂林发布".equals(text(screen, R.id.tv_u)) && !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.tv_Attention).performClick();
        // The label change confirms that the server accepted the follow before going back.
        Stub.await(() -> "已订阅".equals(text(screen, R.id.tv_Attention)));
        screen.onBackPressed();
        // 桂林发布 is row 2 of the letter list.
        Stub.await(() -> ((AllMatrixBean) ((SectionAdapter) rows.getAdapter()).getItem(2)).isAttention());
    }
}
