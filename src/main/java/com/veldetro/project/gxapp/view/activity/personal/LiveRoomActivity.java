/*
 * Lists live rooms fetched through FLApiManager ten per page, and lets the user search, create and
 * delete rooms. initData fetches the page held in page using the text stored in search. Page 1
 * replaces the list, later pages append to it, and the server's total in size decides when pulling
 * up stops. Rooms are created through a reused EditDialog and deleted when a Room is posted on the
 * EventBus, which the activity joins in initView and leaves in onDestroy. After a successful
 * create or delete, the list reloads from page 1.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pgc.flive.base.BaseCallBack;
import com.pgc.flive.base.BaseMain;
import com.pgc.flive.manager.FLApiManager;
import com.pgc.flive.model.ResponseList;
import com.pgc.flive.model.Room;
import com.pgc.flive.model.RoomId;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.DialogUtils;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.adapter.LiveRoomAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.popup.EditDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间
 */
public class LiveRoomActivity extends BaseActivity implements View.OnClickListener {

    PullToRefreshListView lvLive;//直播间列表
    ImageView back;//返回
    EditText edtRoomName;//房间名字
    TextView tvSearch;//搜索
    TextView tvName;//姓名
    ImageView tvAddRoom;//添加房间
    ImageView ivHeader;//头像

    private LiveRoomAdapter adapter;
    /**
     * Latest text of the room-name field, updated on every edit but sent to the server only by the
     * next initData call.
     */
    private String search = "";
    /**
     * Name read from the dialog; addRoom also stores its argument here.
     */
    private String room_name = "";
    /**
     * 1-based page number sent to myLiveRoomList; reset to 1 whenever the list must be rebuilt.
     */
    private int page = 1;
    /**
     * Total room count reported by the last successful fetch; 0 until the first one.
     */
    private int size;

    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<Room> list = new ArrayList<>();
    FLApiManager instance;

    /**
     * Binds the views and click handlers; initView calls it before anything touches the views.
     */
    private void init() {
        lvLive = (PullToRefreshListView) findViewById(R.id.lv_live);
        back = (ImageView) findViewById(R.id.back);
        edtRoomName = (EditText) findViewById(R.id.edt_room_name);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddRoom = (ImageView) findViewById(R.id.tv_add_room);
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        tvSearch.setOnClickListener(this);
        tvAddRoom.setOnClickListener(this);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void initView() {
        hideTitleBar();
        init();
        // Both branches use the same circular-cropped, high-priority options and differ only in
        // the source: the stored head image when MyUtils.getHead returns text, otherwise the
        // bundled icon.
        if (!TextUtils.isEmpty(MyUtils.getHead(this))) {

            RequestOptions requestOptions= new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)//图片加载出来前，显示的图片
                    .error(R.mipmap.default_error_icon)//图片加载失败后，显示的图片
                    .priority(Priority.HIGH)//优先级
                    .transform(new GlideCircleTransform());//裁剪
            Glide.with(this)
                    .load(MyUtils.getHead(this))
                    .apply(requestOptions)
                    .into(ivHeader);
        } else {
            RequestOptions requestOptions= new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)//图片加载出来前，显示的图片
                    .error(R.mipmap.default_error_icon)//图片加载失败后，显示的图片
                    .priority(Priority.HIGH)//优先级
                    .transform(new GlideCircleTransform());//裁剪
            Glide.with(this)
                    .load(R.drawable.icon)
                    .apply(requestOptions)
                    .into(ivHeader);

        }

        // Pairs with the unregister in onDestroy; while registered, onEvent receives posted Room
        // objects.
        EventBus.getDefault().register(this);
        instance = FLApiManager.getInstance(this);
        edtRoomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only stores the text; no request is made until the search button is
                // tapped or the list is pulled.
                search = s.toString();
            }
        });
        adapter = new LiveRoomAdapter(list, this);
        lvLive.setAdapter(adapter);
        // BOTH enables pull-down (reload page 1) and pull-up (next page); the activity itself is
        // the refresh listener, served by the overrides below.
        lvLive.setMode(PullToRefreshBase.Mode.BOTH);
        lvLive.setOnRefreshListener(this);
        MyUtils.setPullText(lvLive);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_room:
                // The dialog is created once and kept in the field, so its listener is attached
                // only on the first tap; later taps just show it again.
                if (dialog == null) {//初始化房间名称弹框
                    dialog = new EditDialog(this);
                    dialog.setEditTextVisibility(true);
                    dialog.setTitle("直播间名称");
                    dialog.setClickListener(new EditDialog.OnDialogClick() {
                        @Override
                        public void OnNegativeButtonOnClick(View v, String message) {
                            room_name = dialog.getContent();//获取房间名字
                            //创建房间
                            addRoom(room_name);
                            dialog.dismiss();
                        }

                        @Override
                        public void OnPositiveButtonOnClick(View v, String message) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.setOkBtnPress();
                dialog.show();
                break;
            case R.id.tv_search:
                // Search restarts at page 1 so the reply replaces the current list instead of
                // appending to it.
                page = 1;
                initData();
                break;
        }
    }

    EditDialog dialog;//房间弹框

    /**
     * 添加房间
     */
    public void addRoom(String room_name) {
        // Shows the loading dialog, then asks the server to create the room; on success the
        // keyboard is hidden and the list reloads from page 1. onError and onCompleted both
        // dismiss the loading dialog, and tips shows any non-empty message.
        DialogUtils.showWithStatus(this);
        this.room_name = room_name;
        instance.createLiveRoom(room_name, new BaseCallBack<BaseMain<RoomId>>() {
            @Override
            public void onSuccess(BaseMain<RoomId> roomIdBaseMain) {
                mToast("创建成功！");
                MyUtils.hideSoftInput(LiveRoomActivity.this);//隐藏键盘
                page = 1;
                initData();
            }

            @Override
            public void onError(String s) {
                DialogUtils.disMissDialog();
            }

            @Override
            public void tips(int i, String s) {
                if (!TextUtils.isEmpty(s)) {
                    mToast(s);
                }
            }

            @Override
            public void onCompleted() {
                DialogUtils.disMissDialog();
            }
        });
    }

    @Override
    public void initData() {
        DialogUtils.showWithStatus(this);
        instance.myLiveRoomList(page, 10, search, new BaseCallBack<BaseMain<ResponseList<List<Room>>>>() {
            @Override
            public void onSuccess(BaseMain<ResponseList<List<Room>>> responseListBaseMain) {
                // Page 1 replaces the list and any other page appends, so callers set page before
                // calling initData.
                if (page == 1)
                    list.clear();
                // size keeps the server's total, which onPullUpToRefresh compares against page *
                // 10.
                size = Integer.valueOf(responseListBaseMain.getParams().getTotal());
                list.addAll(responseListBaseMain.getParams().getList());
                adapter.notifyDataSetChanged();
                MyUtils.closeRefresh(lvLive);
                MyUtils.hideSoftInput(LiveRoomActivity.this);
            }

            @Override
            public void onError(String s) {
                DialogUtils.disMissDialog();
            }

            @Override
            public void tips(int i, String s) {
                if (!TextUtils.isEmpty(s)) {
                    mToast(s);
                }
            }

            @Override
            public void onCompleted() {
                DialogUtils.disMissDialog();
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Stops once the loaded pages cover the total: with size 25, page 2 gives 20 < 25, so page
        // 3 is fetched; page 3 gives 30 >= 25, so the toast shows. With size 0, the first pull-up
        // stops at once.
        if (page * 10 >= size) {
            mToast("没有更多数据");
            MyUtils.closeRefresh(lvLive);
        } else {
            page++;
            initData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pulling down always discards the current pages and reloads from the first.
        page = 1;
        initData();
    }

    /**
     * Runs on the main thread for every Room posted on the default bus, deletes that room on the
     * server by its room id, then reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Room room) {
        DialogUtils.showWithStatus(this);
        instance.deleteRoom(room.getRoom_id(), new BaseCallBack<BaseMain<RoomId>>() {
            @Override
            public void onSuccess(BaseMain<RoomId> roomIdBaseMain) {
                mToast("删除成功！");
                page = 1;
                initData();
            }

            @Override
            public void onError(String s) {
                DialogUtils.disMissDialog();
            }

            @Override
            public void tips(int i, String s) {
                if (!TextUtils.isEmpty(s)) {
                    mToast(s);
                }
            }

            @Override
            public void onCompleted() {
                DialogUtils.disMissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_living;
    }
}
