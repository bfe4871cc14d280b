/*
 * Shows one live room from a serialized Room in the intent, and lists the channels of that room
 * fetched through FLApiManager. initView reads the Room and binds a ChannelAdapter to the list
 * field. initData writes the room's name, creator and start time, loads its picture with Glide and
 * requests the channel list. The success callback refills the list in place and notifies the
 * adapter, and any non-empty tip text is shown as a toast.
 */
package com.veldetro.project.gxapp.view.activity.live;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.pgc.flive.base.BaseCallBack;
import com.pgc.flive.base.BaseMain;
import com.pgc.flive.manager.FLApiManager;
import com.pgc.flive.model.ChannelInfo;
import com.pgc.flive.model.Room;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.adapter.ChannelAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one live room (the Room under "xiaomi") and the device channels that push into it.
 */
public class LiveDetailActivity extends BaseActivity {

    ImageView ivPic;
    TextView tvName;
    TextView tvUser;
    TextView tvTime;
    ListView lvChannel;
    private Room room;
    /**
     * The adapter is built on this same list object, so results must be copied into it, not
     * assigned as a new list.
     */
    private List<ChannelInfo> list = new ArrayList<>();
    private ChannelAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_live_detail;
    }

    @Override
    public void initView() {
        setTitle("直播间详情");
        ivPic = (ImageView) findViewById(R.id.iv_live_detail_pic);
        tvName = (TextView) findViewById(R.id.tv_live_detail_name);
        tvUser = (TextView) findViewById(R.id.tv_live_detail_user);
        tvTime = (TextView) findViewById(R.id.tv_live_detail_time);
        lvChannel = (ListView) findViewById(R.id.lv_live_detail_channel);
        // initData reads this Room's fields directly, so callers must put a Room under this key.
        room = (Room) getIntent().getSerializableExtra("xiaomi");
        adapter = new ChannelAdapter(list, this);
        lvChannel.setAdapter(adapter);
    }

    @Override
    public void initData() {
        tvName.setText(room.getRoom_name());
        tvUser.setText("创建人:" + room.getUser_name());
        tvTime.setText("开始直播时间:" + room.getPlan_start_time());
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon)
                .error(R.mipmap.icon)
                .priority(Priority.HIGH);
        // The icon mipmap covers both loading and a failed load.
        Glide.with(this).load(room.getRoom_pic()).apply(options).into(ivPic);
        FLApiManager.getInstance(this).getChannelList(room.getRoom_id(), new BaseCallBack<BaseMain<List<ChannelInfo>>>() {
            @Override
            public void onSuccess(BaseMain<List<ChannelInfo>> listBaseMain) {
                // Clearing before addAll makes each success replace the earlier results instead of
                // adding to them.
                list.clear();
                list.addAll(listBaseMain.getParams());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void tips(int i, String s) {
                // Tips with null or empty text are dropped, so no blank toast appears.
                if (!TextUtils.isEmpty(s)) {
                    mToast(s);
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
