/*
 * Runs HttpCent's requests end to end against the stub server. Each test fires a request with its
 * own Stub.Reply and blocks in await until finishBack has run, then reads data or error. setUp
 * gets the shared server from Stub.server(), which also points BaseApi at it and clears leftover
 * EventBus and dialog state, before it gets HttpCent. Some checks build on what earlier calls left
 * on the server: the code read back for register, the comment later listed, and the follow later
 * removed.
 */
package com.veldetro.project.gxapp.model.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.model.beans.MatrixBean;
import com.veldetro.project.gxapp.model.beans.SearchHistory;
import com.veldetro.project.gxapp.model.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * HttpCent's requests through HandleResponseService against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private HttpCent httpCent;

    @Before
    public void setUp() {
        server = Stub.server();
        // Taken after Stub.server() has run, so the stub server is already up and BaseApi's host
        // is already set by the time this instance sends anything.
        httpCent = HttpCent.getInstance(context);
    }

    /**
     * Each request needs its own Reply. A Reply's finished counter only ever grows, so await on a
     * reused one would return at once, before the new reply arrives.
     */
    private Stub.Reply reply() {
        return new Stub.Reply();
    }

    @Test
    public void registerNeedsTheCodeSentToTheMobile() throws Exception {
        // "137" plus the low eight digits of System.nanoTime(), zero-padded. For example, a
        // nanoTime ending in 123456789 keeps 23456789 and gives "13723456789", a fresh
        // eleven-digit number on a server that lives for the whole run.
        String mobile = String.format("137%08d", System.nanoTime() % 100000000L);
        Stub.Reply code = reply();
        // The 1 given as the code type here is the same type later passed to server.lastCode, so
        // the code read back is the one this request made the server send.
        httpCent.getCode(mobile, 1, code, 1);
        code.await();
        assertNull(code.error);

        Stub.Reply wrong = reply();
        // A code the server did not send comes first, so this register call must end in errorBack.
        httpCent.register(mobile, "000000x", "abcdef", "", "新用户", wrong, 2);
        wrong.await();
        assertNotNull(wrong.error);

        Stub.Reply right = reply();
        // Reads the code the server recorded for this mobile and type, so the same register call
        // now succeeds.
        httpCent.register(mobile, server.lastCode(mobile, 1), "abcdef", "", "新用户", right, 2);
        right.await();
        assertNull(right.error);
        // The nickname sent in the register call comes back under meta.nickname in the reply data.
        assertEquals("新用户", JSON.parseObject(right.data).getJSONObject("meta").getString("nickname"));
    }

    @Test
    public void postedCommentIsListed() throws Exception {
        Stub.Reply posted = reply();
        httpCent.comment(1001, "张三", "", "说得好", 102, posted, 3);
        posted.await();
        assertNull(posted.error);

        Stub.Reply list = reply();
        httpCent.getComment(102, 1, list, 1);
        list.await();
        boolean found = false;
        // The whole list is scanned for the posted text rather than one position being checked, so
        // this passes whatever else article 102 already holds.
        for (CommentBean bean : JSON.parseArray(list.data, CommentBean.class)) {
            found |= "说得好".equals(bean.getContent());
        }
        assertTrue(found);
    }

    @Test
    public void followThenUnfollow() throws Exception {
        // Stores the server's own user and token records for 13800000000, so the follow calls
        // below run as that account.
        MyUtils.saveUser(context, server.userBean("13800000000").toJSONString());
        MyUtils.saveToken(context, server.tokenBean("13800000000").toJSONString());
        // Fetched again only after the user and token are stored.
        httpCent = HttpCent.getInstance(context);

        Stub.Reply follow = reply();
        httpCent.attention("m2", follow, 3);
        follow.await();
        assertNull(follow.error);
        assertTrue(followed().contains("m2"));

        Stub.Reply unfollow = reply();
        httpCent.unAttention("m2", unfollow, 2);
        unfollow.await();
        assertNull(unfollow.error);
        assertFalse(followed().contains("m2"));
    }

    /**
     * Loads page 1 of the account's follows and returns the user ids from pageRecords, each
     * followed by a space, such as "m1 m2 ".
     */
    private String followed() throws Exception {
        Stub.Reply mine = reply();
        httpCent.myAttention(1, mine, 5);
        mine.await();
        StringBuilder ids = new StringBuilder();
        for (MatrixBean bean : JSON.parseArray(JSON.parseObject(mine.data).getString("pageRecords"), MatrixBean.class)) {
            ids.append(bean.getUserId()).append(' ');
        }
        return ids.toString();
    }

    @Test
    public void searchKeepsMatchingTitles() throws Exception {
        Stub.Reply found = reply();
        httpCent.searchList("桂林", found, 1);
        found.await();
        List<SearchHistory> list = JSON.parseArray(found.data, SearchHistory.class);
        assertFalse(list.isEmpty());
        for (SearchHistory item : list) {
            assertTrue(item.getTitle().contains("桂林"));
        }
    }

    @Test
    public void pagingEndsAtTheLastPage() throws Exception {
        Stub.Reply first = reply();
        // Page size 5 over this list: page 1 is full with 5 rows, page 2 holds the remaining 2 of
        // 7, and lastPage is 2, since 7 / 5 rounded up is 2.
        httpCent.getLiveList(1, 1, 5, first, 1);
        first.await();
        HomeListResponse page1 = JSONObject.parseObject(first.data, HomeListResponse.class);
        assertEquals(5, page1.getMeta().size());

        Stub.Reply second = reply();
        httpCent.getLiveList(1, 2, 5, second, 1);
        second.await();
        HomeListResponse page2 = JSONObject.parseObject(second.data, HomeListResponse.class);
        assertEquals(2, page2.getMeta().size());
        assertEquals(page2.getPaging().getTotal(), 7);
        assertEquals(2, JSON.parseObject(second.data).getJSONObject("paging").getIntValue("lastPage"));
    }
}
