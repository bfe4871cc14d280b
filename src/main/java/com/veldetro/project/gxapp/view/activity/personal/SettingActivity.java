/*
 * Settings screen that opens the feedback, disclaimer, font-size and about pages, clears the image
 * cache after confirmation, logs out, and keeps two toggles in the "setting_name" preferences.
 * initView binds the views, registers with EventBus and shows the logout row only when a user is
 * stored. initData shows the stored font size, toggle states and cache size, then attaches
 * listeners that mirror each toggle into a MyApplication flag and the preferences. A
 * RefreshEventBus event relabels the font-size row from MyApplication.size.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.event.ClearEventBus;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.event.RefreshEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.GlideCacheUtil;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.Tools;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.ConfirmDialog;
import com.veldetro.project.gxapp.view.widget.MyItemTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {
    TextView tvWifi;
    MyItemTextView tvFeedback;
    MyItemTextView tvCache;
    MyItemTextView tvFontSize;
    MyItemTextView tvDisclaimer;
    MyItemTextView tvAboutUs;
    CheckBox cbPlay;
    CheckBox cbNotify;
    TextView tvLogin;
    ImageView imgBack;

    private void inits() {
        tvWifi = (TextView) findViewById(R.id.tv_wifi);
        tvFeedback = (MyItemTextView) findViewById(R.id.tv_feedback);
        tvCache = (MyItemTextView) findViewById(R.id.tv_cache);
        tvFontSize = (MyItemTextView) findViewById(R.id.tv_font_size);
        tvDisclaimer = (MyItemTextView) findViewById(R.id.tv_disclaimer);
        tvAboutUs = (MyItemTextView) findViewById(R.id.tv_about_us);
        cbPlay = (CheckBox) findViewById(R.id.cb_play);
        cbNotify = (CheckBox) findViewById(R.id.cb_notify);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        imgBack = (ImageView) findViewById(R.id.img_back);

        // The two checkboxes get no click listener; their changes are handled by the change
        // listeners attached in initData.
        tvWifi.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvCache.setOnClickListener(this);
        tvFontSize.setOnClickListener(this);
        tvDisclaimer.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                Tools.hideSoftInput(SettingActivity.this);
                finish();
                break;
            case R.id.tv_feedback:
                openActivity(FeedBackActivity.class);
                break;
            case R.id.tv_disclaimer:
                openActivity(DisclaimerActivity.class);
                break;
            case R.id.tv_font_size:
                openActivity(FontSizeActivity.class);
                break;
            case R.id.tv_login:
                // finish only schedules the close, so the events posted after it are still
                // delivered to subscribers. The ClearEventBus event goes out before finish, and
                // the login-state and EventBusUtils events after it.
                MyUtils.destroy(this);
                EventBus.getDefault().post(new ClearEventBus());
                finish();
                EventBus.getDefault().post(new LoginEventBus(false));
                EventBus.getDefault().post(new EventBusUtils<>("", 10002));
                break;
            case R.id.tv_cache:
                ConfirmDialog.showDialog(SettingActivity.this, "温馨提示", "是否清除缓存", "取消", "确定",
                        null, new ConfirmDialog.OnRightListener() {
                            @Override
                            public void onClick(ConfirmDialog confirmDialog) {
                                // Runs only on the confirm button; the label is set to "0.00M"
                                // directly instead of being measured again.
                                GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                                tvCache.setMsg("0.00M");
                            }
                        });
                break;
            case R.id.tv_about_us:
                openActivity(AboutUsActivity.class);
                break;
        }
    }

    @Override
    public void initView() {
        setTitle("用户设置");
        inits();
        // Registration lets onEvent receive RefreshEventBus posts while this screen exists.
        EventBus.getDefault().register(this);
        if (MyUtils.getUser(this) != null) {
            tvLogin.setVisibility(View.VISIBLE);
        } else {
            tvLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        SharedPreferences sp = getSharedPreferences("setting_name", Context.MODE_PRIVATE);
        // Stored size 0 to 3 runs from largest ("特大") to smallest ("小"). A missing value defaults
        // to 2 ("中"); any value outside 0 to 3 leaves the label unchanged.
        int size = sp.getInt("size", 2);
        if (size == 0) {
            tvFontSize.setMsg("特大");
        } else if (size == 1) {
            tvFontSize.setMsg("大");
        } else if (size == 2) {
            tvFontSize.setMsg("中");
        } else if (size == 3) {
            tvFontSize.setMsg("小");
        }

        // The listeners are attached only after setChecked restores the saved states, so the
        // restore does not trigger a write.
        boolean isNotify = sp.getBoolean("notify", false);
        cbNotify.setChecked(isNotify);
        boolean isPlay = sp.getBoolean("play", false);
        cbPlay.setChecked(isPlay);
        cbNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the in-memory flag and persists it; commit writes synchronously before
                // returning.
                MyApplication.isNotify = isChecked;
                SharedPreferences sp = getSharedPreferences("setting_name", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("notify", isChecked);
                editor.commit();
            }
        });
        cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern for the play toggle, stored under "play" and mirrored into
                // MyApplication.isPaly.
                MyApplication.isPaly = isChecked;
                SharedPreferences sp = getSharedPreferences("setting_name", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("play", isChecked);
                editor.commit();
            }
        });
        // Shows the current Glide cache size string as returned by GlideCacheUtil.
        tvCache.setMsg(GlideCacheUtil.getInstance().getCacheSize(this));
    }

    /**
     * Runs on the main thread because it updates a view. The TextSize mapping follows initData's 0
     * to 3 order, and any other TextSize leaves the label unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEventBus msg) {
        if (MyApplication.size == WebSettings.TextSize.LARGEST) {
            tvFontSize.setMsg("特大");
        } else if (MyApplication.size == WebSettings.TextSize.LARGER) {
            tvFontSize.setMsg("大");
        } else if (MyApplication.size == WebSettings.TextSize.NORMAL) {
            tvFontSize.setMsg("中");
        } else if (MyApplication.size == WebSettings.TextSize.SMALLER) {
            tvFontSize.setMsg("小");
        }
    }
}
