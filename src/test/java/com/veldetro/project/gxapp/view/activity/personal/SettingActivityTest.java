/*
 * Drives the settings screen and the screens it opens through Robolectric, checking each effect in
 * the "setting_name" preferences, in static fields on MyApplication, in what the StubServer
 * received and in the views of screens still open behind it. Each test builds its activities fresh
 * with setup(), so anything carried between screens lives in those preferences, those statics or
 * the server object from Stub.server(). The tests follow screens in order: a click on one screen
 * starts the next, next() is handed the clicked screen and returns the one it opened, and
 * Stub.await holds the test until an asynchronous result shows up.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

import static com.veldetro.project.gxapp.Screens.click;
import static com.veldetro.project.gxapp.Screens.next;
import static com.veldetro.project.gxapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: logout, font size, switches, image cache, feedback, disclaimer and about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Kept so tests can build user and token beans for a mobile number and read back the feedback
     * requests it received.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Called before every test, so each test works with the server returned at that point.
        server = Stub.server();
    }

    private static SettingActivity settings() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their listeners are attached before a test clicks them.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        // The file name must match the one the app writes; the tests read the "size", "notify" and
        // "play" keys from it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting_name", Context.MODE_PRIVATE);
    }

    private static String text(View v, int id) {
        // The cast makes this usable only for ids that resolve to a TextView or a subclass; any
        // other view fails with ClassCastException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view covers the whole window of the activity.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The value shown at the right of a settings row. */
    private static String msg(Activity a, int row) {
        // Each settings row reuses the child id tv_item_msg, so the row container is found first
        // and the value is looked up inside it.
        return text(a.findViewById(row), R.id.tv_item_msg);
    }

    @Test
    public void logoutClearsTheUserAndResetsCentreAndMap() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saving a user and a token for the same mobile before MainActivity is built makes the app
        // start in the logged-in state.
        MyUtils.saveUser(app, server.userBean("13800000000").toJSONString());
        MyUtils.saveToken(app, server.tokenBean("13800000000").toJSONString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stub.await(() -> main.findViewById(R.id.iv_live) != null);
        View upload = main.findViewById(R.id.iv_live);
        // The same View reference is checked again after logout, which shows MainActivity reacted
        // while it stayed alive rather than being rebuilt.
        assertEquals(View.VISIBLE, upload.getVisibility());
        click(main, R.id.iv_main_head);
        PersonalActivity personal = next(main);
        // The personal screen fills in the nickname asynchronously, so the test waits for it
        // before moving on.
        Stub.await(() -> "张三".equals(text(personal, R.id.user_name)));
        click(personal, R.id.tv_setting);
        SettingActivity settings = next(personal);
        // On the settings screen tv_login is the logout row; tapping it ends the session and
        // closes the screen.
        click(settings, R.id.tv_login);
        assertTrue(settings.isFinishing());
        assertNull(MyUtils.getUser(app));
        assertNull(MyUtils.getToken(app));
        // The screens still open behind settings must react to the logout: main hides its upload
        // entry and the personal centre shows its login prompt again.
        assertEquals(View.GONE, upload.getVisibility());
        Stub.await(() -> personal.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertEquals("", text(personal, R.id.user_name));
        assertEquals(View.GONE, personal.findViewById(R.id.tv_name).getVisibility());
    }

    @Test
    public void fontSizeIsKeptAndTheLabelFollows() throws Exception {
        SettingActivity settings = settings();
        // A fresh install shows the middle label, which matches the default of 2 used when reading
        // "size" below.
        assertEquals("中", msg(settings, R.id.tv_font_size));
        click(settings, R.id.tv_font_size);
        FontSizeActivity font = next(settings);
        assertTrue(((RadioButton) font.findViewById(R.id.rg_middle)).isChecked());
        click(font, R.id.rg_biggest);
        assertTrue(font.isFinishing());
        // The biggest choice is stored as 0; passing a default of 2 means a missing key cannot
        // pass as 0.
        assertEquals(0, prefs().getInt("size", 2));
        assertEquals(WebSettings.TextSize.LARGEST, MyApplication.size);
        // The settings screen that is still open updates its label when the font screen finishes.
        assertEquals("特大", msg(settings, R.id.tv_font_size));
        click(settings, R.id.tv_font_size);
        assertTrue(((RadioButton) next(settings).findViewById(R.id.rg_biggest)).isChecked());
    }

    @Test
    public void storedFontSizeGivesTheLabel() {
        // The array index is the stored value: 0 is the largest size and 3 the smallest, so a
        // stored 2 gives the same label as the default.
        String[] labels = {"特大", "大", "中", "小"};
        for (int size = 0; size < 4; size++) {
            // commit() writes at once, so the activity built on the next line reads the new value.
            prefs().edit().putInt("size", size).commit();
            assertEquals(labels[size], msg(settings(), R.id.tv_font_size));
        }
    }

    @Test
    public void notificationAndAutoplaySwitchesAreKept() {
        SettingActivity settings = settings();
        // With no user stored, the logout row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_login).getVisibility());
        CheckBox notify = (CheckBox) settings.findViewById(R.id.cb_notify);
        CheckBox play = (CheckBox) settings.findViewById(R.id.cb_play);
        assertFalse(notify.isChecked() || play.isChecked());
        notify.performClick();
        play.performClick();
        // Defaults of false mean only a written true passes.
        assertTrue(prefs().getBoolean("notify", false) && prefs().getBoolean("play", false));
        assertTrue(MyApplication.isNotify && MyApplication.isPaly);
        // A second instance proves the checkbox states are read back from preferences when the
        // screen opens.
        SettingActivity again = settings();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_notify)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_play)).isChecked());
        play.performClick();
        // Defaults of true mean only a written false passes; the first instance still writes even
        // after a second one was created.
        assertFalse(prefs().getBoolean("play", true) || MyApplication.isPaly);
    }

    @Test
    public void clearingTheImageCacheAsksFirst() throws Exception {
        // The file sits in Glide's disk cache folder under the app cache directory, which is the
        // folder the settings screen measures.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/cached.0");
        cache.getParentFile().mkdirs();
        // 1024 * 1024 bytes is exactly one mebibyte, so the label "1.00M" is the size divided by
        // 1048576, shown to two decimals.
        Files.write(cache.toPath(), new byte[1024 * 1024]);
        // Glide is a singleton: one made in an earlier test would clear that test's cache folder.
        Glide.tearDown();
        SettingActivity settings = settings();
        assertEquals("1.00M", msg(settings, R.id.tv_cache));
        click(settings, R.id.tv_cache);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("是否清除缓存", text(dialog, R.id.tv_msg));
        // tv_left cancels the dialog, so the size label stays the same.
        dialog.findViewById(R.id.tv_left).performClick();
        assertEquals("1.00M", msg(settings, R.id.tv_cache));
        click(settings, R.id.tv_cache);
        // tv_right confirms; the label drops to zero at once, while the file is removed
        // asynchronously, which is why the test waits on its existence.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("0.00M", msg(settings, R.id.tv_cache));
        Stub.await(() -> !cache.exists());
    }

    @Test
    public void feedbackWithACategoryReachesTheServer() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.tv_feedback);
        FeedBackActivity feedback = next(settings);
        // The default category comes from the server, so the test waits for it before opening the
        // list.
        Stub.await(() -> "功能建议".equals(text(feedback, R.id.tv_feedback_type)));
        click(feedback, R.id.tv_feedback_type);
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup_list);
        // Position 2 in the popup list is sent as category 3, so the categories in the request
        // count from 1.
        types.performItemClick(null, 2, 2);
        assertEquals("程序错误", text(feedback, R.id.tv_feedback_type));
        // click returns the message the tap produced; with no content typed, the commit is refused
        // before any request is made.
        assertEquals("请输入内容意见", click(feedback, R.id.btn_commit_feedback));
        type(feedback, R.id.tv_feedback_content, "打开视频时闪退");
        type(feedback, R.id.tv_feedback_phone, "13800000000");
        click(feedback, R.id.btn_commit_feedback);
        Stub.await(feedback::isFinishing);
        List<JSONObject> sent = server.feedbacks();
        // Only the newest entry is checked, so entries already in the list don't affect the
        // result.
        JSONObject last = sent.get(sent.size() - 1);
        assertEquals(3, last.getIntValue("category"));
        assertEquals("打开视频时闪退", last.getString("content"));
        assertEquals("13800000000", last.getString("contact"));
    }

    @Test
    public void disclaimerShowsTheServersStatement() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.tv_disclaimer);
        DisclaimerActivity disclaimer = next(settings);
        // The disclaimer text is loaded from the server into the web view, so the test waits until
        // it contains the first sentence.
        Stub.await(() -> text(disclaimer, R.id.web_h5).contains("本应用所载内容仅供参考。"));
        assertTrue(text(disclaimer, R.id.web_h5).contains("未经授权，不得转载或镜像。"));
    }

    @Test
    public void aboutUsShowsTheServersSlogan() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.tv_about_us);
        AboutUsActivity about = next(settings);
        // The slogan and the version come from the server, so the test waits for the title before
        // checking the version.
        Stub.await(() -> "广西新闻，触手可及".equals(text(about, R.id.tv_about_title)));
        assertEquals("版本v1.4", text(about, R.id.tv_about_version));
    }
}
