/*
 * Builds every screen on activity_base. onCreate sets up the shared title bar, inflates the
 * subclass's getLayout() into fl_base_content and wires the back icon. It then creates httpCent
 * and the share popup, and only after that calls initView() and initData(), so both can use those
 * fields. The DataCallBack, pull-to-refresh and share() hooks have defaults that subclasses
 * override as they need; errorBack shows a toast and the rest do nothing. onActivityResult passes
 * every result on to the social-share SDK. onDestroy closes the popup and unregisters from
 * EventBus if the subclass registered.
 */
package com.veldetro.project.gxapp.view.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.popup.SharePopup;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: the common title bar of activity_base with getLayout() inflated below it,
 * httpCent and the share popup ready before initView(), then initData().
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, DataCallBack {

    protected HttpCent httpCent;
    protected SharePopup popupShare;

    protected abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        FrameLayout content = (FrameLayout) findViewById(R.id.fl_base_content);
        // attachToRoot is true, so the subclass layout goes straight into the frame and
        // findViewById in initView can reach its views.
        LayoutInflater.from(this).inflate(getLayout(), content, true);
        findViewById(R.id.img_back).setOnClickListener(this);
        httpCent = HttpCent.getInstance(this);
        // Created before initView, so subclasses can bind their share buttons to it there.
        popupShare = new SharePopup(this);
        initView();
        initData();
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_base_title)).setText(title);
    }

    public void setCenterTitle(String title) {
        ((TextView) findViewById(R.id.tv_base_center_title)).setText(title);
    }

    public void hideTitleBar() {
        findViewById(R.id.rl_base_title).setVisibility(View.GONE);
    }

    /**
     * Colours the status bar (and the title bar) with a colour resource; dark status-bar icons on white.
     */
    public void setTitleBarColor(int colorRes) {
        findViewById(R.id.rl_base_title).setBackgroundResource(colorRes);
        // The dark status-bar font is chosen only for the exact white resource; any other colour
        // keeps light icons.
        ImmersionBar.with(this).statusBarColor(colorRes).statusBarDarkFont(colorRes == R.color.white).init();
    }

    public void showRightText(String text, View.OnClickListener listener) {
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        // This listener replaces the activity's own, so taps on the right text reach
        // BaseActivity.onClick only if the subclass passes this.
        tvRight.setOnClickListener(listener);
    }

    public String getEditString(EditText editText) {
        return editText.getText().toString().trim();
    }

    public void mToast(String msg) {
        MyUtils.mToast(this, msg);
    }

    public Activity getActivity() {
        return this;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivity(Class<?> cls, String data) {
        startActivity(new Intent(this, cls).putExtra("data", data));
    }

    public void openActivity(Class<?> cls, Parcelable data) {
        // The Parcelable travels under "xiaomi", the same key SimpleBaseAdapter uses for a Room.
        startActivity(new Intent(this, cls).putExtra("xiaomi", data));
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled here, so a subclass that overrides onClick must call
        // super.onClick for back to keep closing the screen.
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void dataBack(Object data, int requestCode) {
    }

    /**
     * Shows the server's message (or the network error) of a failed request.
     */
    @Override
    public void errorBack(String message, int requestCode) {
        // Shown for every request code; subclasses override errorBack to react per request.
        mToast(message);
    }

    @Override
    public void finishBack() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Called by the share popup with the picked platform; subclasses build the share content.
     */
    public void share(SHARE_MEDIA media) {
        // Only closes the popup; subclasses override this to build the share and call super so the
        // popup still closes.
        popupShare.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so the share SDK receives results for the screens it started
        // from this activity.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        popupShare.dismiss();
        // The check means unregister runs only for screens that registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
