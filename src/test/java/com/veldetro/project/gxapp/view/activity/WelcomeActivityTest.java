package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash counts 3-2-1-0 (or is skipped) into MainActivity, whose tabs come from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        Stub.server();
    }

    @Test
    public void countdownOpensMainWhoseTabsComeFromTheServer() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final TextView countdown = (TextView) welcome.findViewById(R.id.tv_time_down);
        final List<String> shown = new ArrayList<>();
        final Intent[] next = new Intent[1];
        Stub.await(() -> {
            String text = countdown.getText().toString();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) {
                shown.add(text);
            }
            next[0] = shadowOf(welcome).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals("[关闭(3s), 关闭(2s), 关闭(1s), 关闭(0s)]", shown.toString());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_main);
        Stub.await(() -> tabs.getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals("[精选, 时政, 直播, 地图, 矩阵]", titles.toString());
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
