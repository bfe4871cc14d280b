/*
 * Builds the home screen's tabs from a server channel list and keeps the avatar up to date.
 * initView finds the views, registers with EventBus, draws the stored avatar and sends two
 * requests through httpCent. Their string replies come back to dataBack tagged with codes 1 and 2.
 * Reply 1 becomes one fragment per known channel type plus two fixed pages, which an anonymous
 * FragmentPagerAdapter hands to the ViewPagerSlide and the TabLayout mirrors. Reply 2 is copied
 * into static fields of MyApplication.
 */
package com.veldetro.project.gxapp.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.NavigateBean;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.personal.PersonalActivity;
import com.veldetro.project.gxapp.view.activity.search.SearchActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.defindview.ViewPagerSlide;
import com.veldetro.project.gxapp.view.fragment.ChooseFragment;
import com.veldetro.project.gxapp.view.fragment.LiveFragment;
import com.veldetro.project.gxapp.view.fragment.MapFragment;
import com.veldetro.project.gxapp.view.fragment.MatrixFragment;
import com.veldetro.project.gxapp.view.fragment.PoliticsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: avatar (→ PersonalActivity), search (→ SearchActivity) and one tab per channel from
 * api/configuration, then the map and matrix tabs.
 */
public class MainActivity extends BaseActivity {

    ImageView ivHead;
    TabLayout tabMain;
    ViewPagerSlide vpMain;
    /**
     * fragments and titles are parallel lists: index i of each describes the same page, and the
     * adapter reads both by position, so every add to one must be matched by an add to the other.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        hideTitleBar();
        ivHead = (ImageView) findViewById(R.id.iv_main_head);
        tabMain = (TabLayout) findViewById(R.id.tab_main);
        vpMain = (ViewPagerSlide) findViewById(R.id.vp_main);
        ivHead.setOnClickListener(this);
        findViewById(R.id.tv_main_search).setOnClickListener(this);
        // Registration lets onEvent below receive avatar changes while this screen is registered.
        EventBus.getDefault().register(this);
        loadHead(MyUtils.getHead(this));
        // The codes 1 and 2 passed here are the requestCode values dataBack switches on.
        httpCent.getConfiguration(this, 1);
        httpCent.isScan(this, 2);
    }

    @Override
    public void initData() {

    }

    @Override
    public void dataBack(Object data, int requestCode) {
        // The reply is a JSON string whose shape depends on the request code, so it is parsed only
        // after the code is known.
        super.dataBack(data, requestCode);
        if (requestCode == 1) {
            // The whole reply is read as an array of NavigateBean, and initPages builds the pages
            // from it in array order.
            initPages(JSONArray.parseArray((String) data, NavigateBean.class));
        } else if (requestCode == 2) {
            // The flags go into static fields of MyApplication, where other screens can read them;
            // fastjson's getIntValue gives 0 for a missing key, and getString gives null.
            JSONObject scan = JSONObject.parseObject((String) data);
            MyApplication.isQR = scan.getIntValue("isQR");
            MyApplication.QRStr = scan.getString("QRStr");
            MyApplication.isQRCode = scan.getIntValue("isQRCode");
            MyApplication.QRCodeStr = scan.getString("QRCodeStr");
            MyApplication.isQRUrl = scan.getString("isQRUrl");
        }
    }

    private void initPages(List<NavigateBean> channels) {
        for (NavigateBean channel : channels) {
            Fragment fragment;
            // Only types 1, 2 and 3 make a page; any other type hits continue before either list
            // grows, so the two lists stay aligned. For example, types [1, 5, 3] give
            // ChooseFragment and LiveFragment, then the map and matrix pages, for four tabs.
            switch (channel.getType()) {
                case 1:
                    fragment = new ChooseFragment();
                    break;
                case 2:
                    fragment = new PoliticsFragment();
                    break;
                case 3:
                    fragment = new LiveFragment();
                    break;
                default:
                    continue;
            }
            Bundle args = new Bundle();
            // Each channel fragment gets its own NavigateBean as a Parcelable argument under
            // "xiaomi".
            args.putParcelable("xiaomi", channel);
            fragment.setArguments(args);
            fragments.add(fragment);
            titles.add(channel.getName());
        }
        // The two fixed pages are appended after the loop, so they always come last, and an empty
        // channel list still gives two tabs.
        fragments.add(new MapFragment());
        titles.add("地图");
        fragments.add(new MatrixFragment());
        titles.add("矩阵");
        // All pages stay alive, so no fragment builds its view (and registers with EventBus) twice.
        vpMain.setOffscreenPageLimit(fragments.size());
        // getItem returns the instances built above instead of creating new ones, so each page
        // keeps the arguments set in the loop.
        vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // setupWithViewPager creates one tab per adapter page and takes each label from
        // getPageTitle.
        tabMain.setupWithViewPager(vpMain);
    }

    /**
     * Draws a circular avatar into ivHead. A null or empty URL loads the default_logo resource
     * instead; the Object cast lets the ternary mix an int resource id with a String. The same
     * image also serves as the placeholder and the error fallback.
     */
    private void loadHead(String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(this)
                .load(TextUtils.isEmpty(url) ? (Object) R.mipmap.default_logo : url)
                .apply(options)
                .into(ivHead);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, then only the avatar and search ids open a screen; other
        // ids fall through.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_main_head:
                openActivity(PersonalActivity.class);
                break;
            case R.id.tv_main_search:
                openActivity(SearchActivity.class);
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so loadHead can touch ivHead directly.
     * Codes other than the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUtils<String> event) {
        switch (event.getWhat()) {
            case 10005:
                // The payload is the new avatar URL.
                loadHead(event.getData());
                break;
            case 10002:
                // Login and logout (each also posts LoginEventBus).
                loadHead(MyUtils.getHead(this));
                break;
        }
    }
}
