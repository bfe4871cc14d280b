/*
 * Sets up and controls a live push for one room. initView reads the Room, takes the
 * FLLivePushManager instance and registers with EventBus. initData fills three grids: the shooting
 * actions kept in the app-wide list, three definition levels and four filters. It then labels the
 * start button from the push state. Shooting and definition taps come back as EventBus posts from
 * their adapters; filter taps are handled by a listener here. Each control is applied through the
 * push manager, and onDestroy stops a push that is still running.
 */
package com.veldetro.project.gxapp.view.activity.live;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pgc.flive.manager.FLLivePushManager;
import com.pgc.flive.model.Room;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DefinitionBean;
import com.veldetro.project.gxapp.model.beans.FilterBean;
import com.veldetro.project.gxapp.model.beans.ShootingBean;
import com.veldetro.project.gxapp.model.beans.ShootingResponse;
import com.veldetro.project.gxapp.view.adapter.DefinitionAdapter;
import com.veldetro.project.gxapp.view.adapter.FilterAdapter;
import com.veldetro.project.gxapp.view.adapter.ShootingAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Landscape screen before going live in a room (the Room under "xiaomi"): pick a shooting mode, a
 * definition and a filter, then start or stop pushing with FLLivePushManager. The shooting modes
 * live in MyApplication.shootingBeanList, which LiveRoomAdapter clears before each opening.
 */
public class PrepareLiveActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvRoomName;
    GridView gvShooting;
    GridView gvDefinition;
    GridView gvFilter;
    TextView tvStart;
    private Room room;
    /**
     * Every camera, flash, mute, filter, bit-rate and push call goes through this one manager
     * obtained with getInstance.
     */
    private FLLivePushManager pushManager;
    private ShootingAdapter shootingAdapter;
    private DefinitionAdapter definitionAdapter;
    private FilterAdapter filterAdapter;
    /**
     * onEvent compares posted lists with this exact object to tell its own definition posts from
     * others.
     */
    private List<DefinitionBean> definitionList = new ArrayList<>();
    private List<FilterBean> filterList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_prepare_live;
    }

    @Override
    public void initView() {
        hideTitleBar();
        ivBack = (ImageView) findViewById(R.id.iv_prepare_back);
        tvRoomName = (TextView) findViewById(R.id.tv_prepare_room_name);
        gvShooting = (GridView) findViewById(R.id.gv_prepare_shooting);
        gvDefinition = (GridView) findViewById(R.id.gv_prepare_definition);
        gvFilter = (GridView) findViewById(R.id.gv_prepare_filter);
        tvStart = (TextView) findViewById(R.id.tv_prepare_start);
        ivBack.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        room = (Room) getIntent().getSerializableExtra("xiaomi");
        pushManager = FLLivePushManager.getInstance(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        tvRoomName.setText(room.getRoom_name());
        // The list is built only when the app-wide field is null, so checked states from a past
        // opening carry over unless the field is cleared. The order 0, 1, 2 is the order onEvent
        // switches on.
        if (MyApplication.shootingBeanList == null) {
            MyApplication.shootingBeanList = new ArrayList<>();
            MyApplication.shootingBeanList.add(new ShootingBean("切换镜头", R.drawable.shooting_camera));
            MyApplication.shootingBeanList.add(new ShootingBean("闪光灯", R.drawable.shooting_flash));
            MyApplication.shootingBeanList.add(new ShootingBean("静音", R.drawable.shooting_mute));
        }
        shootingAdapter = new ShootingAdapter(MyApplication.shootingBeanList, this);
        gvShooting.setAdapter(shootingAdapter);

        // Each entry pairs a label with the count that onEvent passes to setBitRate; the first
        // entry starts checked.
        definitionList.add(new DefinitionBean("标清", 800));
        definitionList.add(new DefinitionBean("高清", 1200));
        definitionList.add(new DefinitionBean("超清", 2000));
        definitionList.get(0).setCheck(true);
        definitionAdapter = new DefinitionAdapter(definitionList, this);
        gvDefinition.setAdapter(definitionAdapter);

        // A filter's index in this array is the value later passed to setFilter, and i == 0 starts
        // the first tile checked.
        int[] filters = {R.drawable.filter_original, R.drawable.filter_beauty, R.drawable.filter_warm, R.drawable.filter_cool};
        for (int i = 0; i < filters.length; i++) {
            filterList.add(new FilterBean(filters[i], i == 0));
        }
        filterAdapter = new FilterAdapter(filterList, this);
        gvFilter.setAdapter(filterAdapter);
        // FilterBean has no setter, so the chosen tile is replaced by a checked copy.
        gvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < filterList.size(); i++) {
                    // Every tile is rebuilt, with only the tapped one checked. Tapping position 2
                    // of 4 gives states false, false, true, false.
                    filterList.set(i, new FilterBean(filterList.get(i).getIcon(), i == position));
                }
                filterAdapter.notifyDataSetChanged();
                pushManager.setFilter(position);
            }
        });
        // The label comes from the manager's own state, not from an assumption that nothing is
        // being pushed yet.
        showPushState();
    }

    /**
     * ShootingAdapter has already checked the tapped mode in the posted list; the tapped action
     * (positions as built in initData) goes to the push manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShootingResponse response) {
        // Storing the posted list back into the app-wide field keeps the checks for the next
        // opening of this screen.
        MyApplication.shootingBeanList = response.getList();
        shootingAdapter.replace(response.getList());
        switch (response.getPostion()) {
            case 0:
                pushManager.switchCamera();
                break;
            case 1:
                // Flash and mute are toggled by reading the current state and setting its
                // opposite, so repeated taps flip them back and forth.
                pushManager.setFlashOn(!pushManager.isFlashOn());
                break;
            case 2:
                pushManager.setMute(!pushManager.isMute());
                break;
        }
    }

    /**
     * DefinitionAdapter posts its whole list after checking the tapped entry; its bit rate goes
     * into the push's FlyLiveConfig. Other lists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<DefinitionBean> list) {
        // Generic types are erased, so EventBus delivers any posted List here; the identity check
        // keeps only this screen's definition list.
        if (list == definitionList) {
            definitionAdapter.notifyDataSetChanged();
            for (DefinitionBean bean : list) {
                if (bean.isCheck()) {
                    // The count of each checked entry is applied in order, so if several were
                    // checked the last one would win.
                    pushManager.getLiveConfig().setBitRate(bean.getCount());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_prepare_back:
                finish();
                break;
            case R.id.tv_prepare_start:
                // The same button both starts and stops the push, and showPushState relabels it
                // afterwards to match.
                if (pushManager.isPushing()) {
                    pushManager.stopPush();
                    mToast("直播已结束");
                } else {
                    pushManager.startPush(room.getRoom_id());
                    mToast("开始直播");
                }
                showPushState();
                break;
        }
    }

    private void showPushState() {
        tvStart.setText(pushManager.isPushing() ? "结束直播" : "开始直播");
    }

    @Override
    protected void onDestroy() {
        // A push still running is stopped before the activity is torn down.
        if (pushManager.isPushing()) {
            pushManager.stopPush();
        }
        super.onDestroy();
    }
}
