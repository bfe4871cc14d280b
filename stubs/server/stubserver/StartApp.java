package stubserver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README, "Start"): the server stand-in, the splash, its countdown into MainActivity,
 * what MainActivity shows, and a PNG of its window in target/main.png. Not a test: `mvn test` skips
 * it; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Frames run only when the loop below moves the clock: with Robolectric's default (a frame
        // moves the clock itself) a running animation such as the map tab's marquee never lets
        // the looper go idle.
        ShadowChoreographer.setPaused(true);
        StubServer server = StubServer.start();
        BaseApi.setHost(server.url());
        System.out.println("server stand-in: " + server.url());

        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final TextView countdown = (TextView) welcome.findViewById(R.id.tv_time_down);
        final Intent[] next = new Intent[1];
        final String[] shown = {""};
        await(20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!countdown.getText().toString().equals(shown[0])) {
                    shown[0] = countdown.getText().toString();
                    System.out.println("splash: " + shown[0]);
                }
                next[0] = shadowOf(welcome).getNextStartedActivity();
                return next[0] != null;
            }
        });
        System.out.println("splash opened " + next[0].getComponent().getShortClassName() + ", finishing: " + welcome.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_main);
        await(20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() > 0;
            }
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println("tabs: " + titles);

        // The first page's list fills from the server too (FragmentPagerAdapter tags its pages).
        final ListView[] list = new ListView[1];
        await(20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment first = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":0");
                View page = first == null ? null : first.getView();
                list[0] = page == null ? null : findList(page);
                return list[0] != null && list[0].getAdapter() != null
                        && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() + list[0].getFooterViewsCount();
            }
        });
        ListAdapter adapter = list[0].getAdapter();
        int rows = 0;
        for (int i = list[0].getHeaderViewsCount(); i < adapter.getCount() - list[0].getFooterViewsCount() && rows < 5; i++, rows++) {
            System.out.println("row " + rows + ": " + texts(adapter.getView(i, null, list[0])));
        }
        System.out.println("list rows: " + (adapter.getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount()));

        View decor = main.getWindow().getDecorView();
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int height = main.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " (" + width + "x" + height + ")");
        server.stop();
    }

    /** Runs the main looper one frame (16 ms) at a time in a short loop until done, or fails after timeoutMillis. */
    private static void await(long timeoutMillis, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing shown in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            return view.getVisibility() == View.VISIBLE && !text.isEmpty() ? text : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    sb.append(sb.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return sb.toString();
    }
}
