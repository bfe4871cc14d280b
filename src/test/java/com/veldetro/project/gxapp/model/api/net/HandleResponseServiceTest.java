/*
 * Checks how HandleResponseService hands a reply to the DataCallBack. Success data goes to
 * dataBack, while a failed state or a failed connection goes to errorBack, and every case ends
 * with exactly one finishBack. JUnit builds a new instance for each test, so each starts with a
 * fresh reply field.
 */
package com.veldetro.project.gxapp.model.api.net;

import com.alibaba.fastjson.JSON;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.api.HttpCent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HandleResponseServiceTest {
    private final Stub.Reply reply = new Stub.Reply();
    private HttpCent httpCent;

    @Before
    public void setUp() {
        Stub.server();
        httpCent = HttpCent.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void successHandsOnTheEnvelopeData() throws Exception {
        httpCent.getConfiguration(reply, 1);
        reply.await();
        assertNull(reply.error);
        assertTrue(JSON.parseArray(reply.data).size() > 0);
        assertEquals(1, reply.finished);
    }

    @Test
    public void failedStateGoesToErrorBack() throws Exception {
        // The wrong password makes the server answer with a failed state rather than a network
        // error.
        httpCent.login("13800000000", "wrong-password", reply, 1);
        reply.await();
        assertNull(reply.data);
        assertNotNull(reply.error);
        assertEquals(1, reply.finished);
    }

    @Test
    public void networkErrorGoesToErrorBack() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection fails before any
        // response. The next setUp calls Stub.server(), which sets the host again, so this bad
        // host does not carry over.
        BaseApi.setHost("http://127.0.0.1:1/");
        httpCent.getConfiguration(reply, 1);
        reply.await();
        assertNull(reply.data);
        assertNotNull(reply.error);
        assertEquals(1, reply.finished);
    }
}
