/*
 * Static helpers shared by screens. Login state is JSON in the private user_info preferences:
 * saveUser and saveToken store the raw JSON text, getUser and getToken parse it back with
 * fastjson, and destroy empties the file. The list helpers work as a set: initListView and
 * setPullText prepare a PullToRefreshListView for both directions, findPage merges a fetched page
 * into the adapter, pageHasNext decides whether a pull-up should request more, and closeRefresh
 * ends the spinner.
 */
package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.TokenBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.view.adapter.SimpleBaseAdapter;

import java.util.regex.Pattern;

/**
 * Stored login, device and screen helpers, and the paging of pull-to-refresh lists.
 */
public class MyUtils {
    /**
     * The login state lives in its own file, so destroy() leaves the "setting_name" preferences.
     */
    private static final String USER_PREFS = "user_info";

    /**
     * Every user-state read and write goes through this one file name, so clearing it in destroy
     * removes all of them together.
     */
    private static SharedPreferences userPrefs(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The logged-in user, or null when logged out.
     */
    public static UserBean getUser(Context context) {
        String json = userPrefs(context).getString("user", null);
        // A missing key gives null rather than an empty user; CommentAllActivity checks for that
        // null before sending a comment.
        return json == null ? null : JSON.parseObject(json, UserBean.class);
    }

    public static void saveUser(Context context, String userJson) {
        // commit writes before returning, so a read straight after sees the new JSON.
        userPrefs(context).edit().putString("user", userJson).commit();
    }

    /**
     * The CMS token, or null when there is no CMS session.
     */
    public static TokenBean getToken(Context context) {
        String json = userPrefs(context).getString("token", null);
        return json == null ? null : JSON.parseObject(json, TokenBean.class);
    }

    public static void saveToken(Context context, String tokenJson) {
        userPrefs(context).edit().putString("token", tokenJson).commit();
    }

    public static String getHead(Context context) {
        return userPrefs(context).getString("head", null);
    }

    public static void saveHead(Context context, String url) {
        userPrefs(context).edit().putString("head", url).commit();
    }

    public static void saveName(Context context, String name) {
        userPrefs(context).edit().putString("name", name).commit();
    }

    /**
     * Logout: clears the stored user, token, head and name.
     */
    public static void destroy(Context context) {
        userPrefs(context).edit().clear().commit();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty version string instead of an exception.
            return "";
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Countdown for resending an SMS code: the view is not clickable and shows the seconds left,
     * then gets its text back.
     */
    public static CountDownTimer getTimeCount(final TextView textView) {
        // The text from before the countdown is captured once here, so onFinish can restore it
        // after onTick has overwritten it.
        final CharSequence text = textView.getText();
        // Runs 60 seconds in 1-second ticks; at 59400 ms left the view reads "59s" because of
        // integer division. The timer is returned unstarted, so the caller must call start().
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setClickable(false);
                textView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                textView.setClickable(true);
            }
        };
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * True when str holds a special character; the caller shows the message.
     */
    public static boolean compileExChar(Context context, String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]";
        // find() succeeds on any single match, so "abc?" returns true; the class holds both ASCII
        // and full-width punctuation.
        return Pattern.compile(regEx).matcher(str).find();
    }

    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A count for display: 12345 becomes "1.2万".
     */
    public static String getCount(int count) {
        // Exactly 10000 gives "1.0万" and 9999 stays "9999"; %.1f rounds, so 19999 gives "2.0万".
        if (count >= 10000) {
            return String.format("%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }

    /**
     * Records a footprint; the same article replaces its row.
     */
    public static void mySql(FootPrint footPrint) {
        MyApplication.sDb.save(footPrint);
    }

    public static void mToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void initListView(PullToRefreshListView listView, SimpleBaseAdapter adapter, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        // Mode.BOTH enables pull-down and pull-up, which reach the listener's onPullDownToRefresh
        // and onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(listener);
    }

    public static void initListViewFragment(PullToRefreshListView listView, SimpleBaseAdapter adapter, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        initListView(listView, adapter, listener);
    }

    /**
     * Page 1 replaces the rows, a later page is appended to them. Returns the rows so far with the
     * paging of the latest reply.
     */
    public static DataList findPage(DataList pageData, int pageNo, int pageSize, PullToRefreshListView listView, SimpleBaseAdapter adapter, DataList data) {
        // On page 1 the passed data becomes the result, so pageData may be null then; a later page
        // needs the non-null result of an earlier call, whose meta list it grows in place.
        if (pageNo == 1) {
            pageData = data;
        } else {
            pageData.getMeta().addAll(data.getMeta());
            pageData.setPaging(data.getPaging());
        }
        // The adapter receives the whole accumulated list, not only the new page, and the spinner
        // is closed here, so callers need not close it themselves.
        adapter.replace(pageData.getMeta());
        closeRefresh(listView);
        return pageData;
    }

    public static boolean pageHasNext(DataList pageData, int pageSize, PullToRefreshListView listView) {
        return pageHasNext("没有更多数据", pageData, pageSize, listView);
    }

    /**
     * True when another page exists; otherwise shows msg and closes the refresh.
     */
    public static boolean pageHasNext(String msg, DataList pageData, int pageSize, PullToRefreshListView listView) {
        DataList.PagingBean paging = pageData.getPaging();
        // With currentPage 2, pageSize 10 and total 25, 20 < 25 so a third page is fetched; with
        // total 20 it stops and shows msg.
        if (paging.getCurrentPage() * pageSize < paging.getTotal()) {
            return true;
        }
        mToast(listView.getContext(), msg);
        closeRefresh(listView);
        return false;
    }

    public static void closeRefresh(PullToRefreshListView listView) {
        listView.onRefreshComplete();
    }

    public static void setPullText(PullToRefreshListView listView) {
        // getLoadingLayoutProxy(true, false) addresses only the header (pull-down) labels, and
        // (false, true) only the footer.
        ILoadingLayout start = listView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setRefreshingLabel("正在刷新...");
        start.setReleaseLabel("松开刷新");
        ILoadingLayout end = listView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载更多");
        end.setRefreshingLabel("正在加载...");
        end.setReleaseLabel("松开加载更多");
    }
}
