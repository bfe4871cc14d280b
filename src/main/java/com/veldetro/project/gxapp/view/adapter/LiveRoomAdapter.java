/*
 * Lists Room objects in adapter_live_room rows showing the room picture, name, creator and planned
 * start time, and sets three tap actions on each row. The delete text posts the Room on the
 * default EventBus. The start area checks the camera before opening PrepareLiveActivity and
 * setting a landscape push config. A tap anywhere else on the row opens LiveDetailActivity. Each
 * listener captures the final Room bound in that call.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.pgc.flive.manager.FLLivePushManager;
import com.pgc.flive.model.Room;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.live.LiveDetailActivity;
import com.veldetro.project.gxapp.view.activity.live.PrepareLiveActivity;
import com.veldetro.project.gxapp.view.defindview.Utils;

import flylive.stream.model.FlyLiveConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveRoomAdapter extends SimpleBaseAdapter<Room> {


    public LiveRoomAdapter(List<Room> mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveRoomViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_live_room, null);
            holder = new LiveRoomViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveRoomViewHolder) convertView.getTag();
        }

        final Room room = mList.get(position);
        holder.tvLiveName.setText(room.getRoom_name());
        // The creator and start-time labels are fixed prefixes followed by the raw Room values;
        // string concatenation prints a null value as "null".
        holder.tv_create_name.setText("创建人:" + room.getUser_name());
        holder.tvLiveStartTime.setText("开始直播时间:" + room.getPlan_start_time());
        // The room picture is cropped round, with the app icon used both as the placeholder and on
        // error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon)
                .error(R.mipmap.icon)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(context).load(room.getRoom_pic()).apply(options).into(holder.ivLiveHead);
        // Delete only posts the Room itself as an event and does not change mList here, so
        // removing the row depends on whoever receives the event.
        holder.tvLiveDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(room);
            }
        });
        holder.tvStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.cameraIsCanUse gates the whole start path; when it returns false, only a
                // toast is shown.
                if (Utils.cameraIsCanUse()) {
                    openActivity(PrepareLiveActivity.class, room);
                    // Right after openActivity returns, the shared shootingBeanList is reset to
                    // null. A config from FlyLiveConfig.obtain() is then set to landscape and
                    // handed to the push manager for this context.
                    MyApplication.shootingBeanList = null;
                    FlyLiveConfig liveConfig=FlyLiveConfig.obtain();
                    liveConfig.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE);
                    FLLivePushManager.getInstance(context).setLiveConfig(liveConfig);
                } else {
                    MyUtils.mToast(context, "请先到设置中开启相机权限");
                }
            }
        });
        // A tap anywhere else on the row passes the same Room to openActivity with
        // LiveDetailActivity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(LiveDetailActivity.class, room);
            }
        });
        return convertView;
    }

    /**
     * A static holder for the row's six child views; tvStartLive is a LinearLayout, not a
     * TextView.
     */
    static class LiveRoomViewHolder {
        ImageView ivLiveHead;
        TextView tvLiveName;
        LinearLayout tvStartLive;
        TextView tvLiveDel;
        TextView tvLiveStartTime;
        TextView tv_create_name;

        public LiveRoomViewHolder(View view) {
            ivLiveHead = (ImageView) view.findViewById(R.id.iv_live_head);
            tvLiveName = (TextView) view.findViewById(R.id.tv_live_name);
            tvStartLive = (LinearLayout) view.findViewById(R.id.tv_start_live);
            tvLiveDel = (TextView) view.findViewById(R.id.tv_live_del);
            tvLiveStartTime = (TextView) view.findViewById(R.id.tv_live_start_time);
            tv_create_name = (TextView) view.findViewById(R.id.tv_create_name);
        }
    }

}
