/*
 * Robolectric tests for the splash screen's countdown, which runs on RxJava's computation
 * scheduler. setUp swaps that scheduler for a TestScheduler so time moves only when a test
 * advances clock, and tearDown puts the real schedulers back. The tests step through the countdown
 * into MainActivity and read its tabs. They also check that back plus destroy cancels the move,
 * and that tapping the countdown skips it.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash counts 3-2-1-0 (or is skipped) into MainActivity, whose tabs come from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /** The countdown's clock: a cold first start can take longer than the real 3 seconds. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        Stub.server();
        // Must run before the activity is built so the countdown's timer is created on the test
        // clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void tearDown() {
        // Without the reset, later tests would keep running on the frozen clock.
        RxJavaHooks.reset();
    }

    @Test
    public void countdownOpensMainWhoseTabsComeFromTheServer() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final TextView countdown = (TextView) welcome.findViewById(R.id.tv_time_down);
        for (int second = 1; second <= 3; second++) {
            // Second 1 moves to 0 s and expects "关闭(3s)"; second 3 moves to 2 s and expects
            // "关闭(1s)"; no activity is started in that span.
            clock.advanceTimeTo(second - 1, TimeUnit.SECONDS);
            String text = "关闭(" + (4 - second) + "s)";
            Stub.await(() -> text.equals(countdown.getText().toString()));
            assertNull(shadowOf(welcome).getNextStartedActivity());
        }
        // At 3 s the label reaches 0, MainActivity is started and the splash finishes.
        clock.advanceTimeTo(3, TimeUnit.SECONDS);
        Stub.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals("关闭(0s)", countdown.getText().toString());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The captured Intent is turned into the real MainActivity, whose tabs come from the stub
        // server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_main);
        Stub.await(() -> tabs.getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals("[精选, 时政, 直播, 地图, 矩阵]", titles.toString());
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        splash.get().onBackPressed();
        // The activity is torn down before the clock reaches 3 s.
        splash.pause().stop().destroy();
        clock.advanceTimeTo(3, TimeUnit.SECONDS);
        // Runs anything the clock's tick posted to the main thread, so a late start would be
        // caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void tappingTheCountdownSkipsToMainAtOnce() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        welcome.findViewById(R.id.tv_time_down).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
