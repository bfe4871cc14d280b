package com.veldetro.project.gxapp;

import android.os.Looper;

import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.utils.DialogUtils;

import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once, points BaseApi at it, and waits for replies by running the
 * main looper 10 ms at a time. Frames wait for that clock: by default a frame moves the clock
 * itself, so running animations (banner, marquee) would keep the looper from ever going idle.
 */
public class Stub {
    private static StubServer server;

    public static StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        BaseApi.setHost(server.url());
        ShadowChoreographer.setPaused(true);
        forgetLoadingDialog();
        return server;
    }

    /**
     * A loading dialog still showing when an earlier test ended (a request was still out) belongs to
     * that test's windows; dismissing it in this test would fail, so it is dropped unseen.
     */
    private static void forgetLoadingDialog() {
        try {
            Field dialog = DialogUtils.class.getDeclaredField("dialog");
            dialog.setAccessible(true);
            dialog.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Keeps what a request handed back. */
    public static class Reply implements DataCallBack {
        public String data;
        public String error;
        public int finished;

        @Override
        public void dataBack(Object data, int requestCode) {
            this.data = (String) data;
        }

        @Override
        public void errorBack(String message, int requestCode) {
            error = message;
        }

        @Override
        public void finishBack() {
            finished++;
        }

        public void await() throws Exception {
            Stub.await(() -> finished > 0);
        }
    }
}
