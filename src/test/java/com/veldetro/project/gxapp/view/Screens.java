package com.veldetro.project.gxapp.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Reaching MainActivity's tabs and the rows, texts and next screens of what they show. */
public class Screens {

    /** MainActivity as the splash opens it, once its tab at position has built its view. */
    public static Fragment tab(int position) throws Exception {
        // With setup(), MainActivity is created, started and resumed before the tab is looked for.
        return tab(Robolectric.buildActivity(MainActivity.class).setup(), position);
    }

    public static Fragment tab(ActivityController<MainActivity> controller, int position) throws Exception {
        final MainActivity main = controller.get();
        // The tag FragmentPagerAdapter gives its pages: "android:switcher:" + pager id + ":" +
        // position. Only pages the pager has built carry it.
        final String tag = "android:switcher:" + R.id.vp_main + ":" + position;
        // The fragment can be found before onCreateView has run, so its view is waited for too.
        Stub.await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The list rows (headers and footers left out) once at least min of them are there. */
    public static List<View> rows(final ListView list, final int min) throws Exception {
        // Header and footer views are counted by the adapter but are not rows.
        Stub.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= min);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Each call builds a fresh row that is not attached to the list. Fetch again to see
            // later changes.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** Pulls the list up (or down) as its screen hears it; the row count once the reply has changed it. */
    public static int pull(PullToRefreshBase.OnRefreshListener2 screen, PullToRefreshListView pull, boolean up) throws Exception {
        final ListView list = pull.getRefreshableView();
        // Only a change matters, so headers and footers may stay in this count. A reply that
        // leaves the count unchanged ends in the ten-second timeout.
        final int before = list.getAdapter().getCount();
        if (up) {
            screen.onPullUpToRefresh(pull);
        } else {
            screen.onPullDownToRefresh(pull);
        }
        Stub.await(() -> list.getAdapter().getCount() != before);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first view of that class under root (root itself included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, children in order, so the first match in layout order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (or view) among views whose texts contain text, or null. */
    public static View withText(List<View> views, String text) {
        for (View v : views) {
            if (texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** Every visible text under view, joined with " | ". */
    public static String texts(View view) {
        // Hidden or gone views add nothing, so a match never rests on text the user cannot see.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView, an EditText included, gives its own text and stops the descent.
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                // Empty parts are skipped so separators never double: "a | b", not "a |  | b".
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? " | " : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    /** The content of the popup shown last (the share panel, for one). */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup may already be dismissed, and then it no longer counts.
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup showing");
        }
        return popup.getContentView();
    }

    /** The screen activity asked for last, checked to be of class target. */
    public static Intent next(Activity activity, Class<?> target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The queue is popped, so a second call looks at the next start. A null intent shows as
        // "got null".
        if (intent == null || !intent.getComponent().getClassName().equals(target.getName())) {
            throw new AssertionError("expected " + target.getSimpleName() + ", got " + intent);
        }
        return intent;
    }
}
