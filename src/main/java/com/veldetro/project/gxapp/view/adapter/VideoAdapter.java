/*
 * Lists the VideoInfo items in SimpleBaseAdapter's mList. Each row shows a thumbnail that Glide
 * draws from the file path, and the file name cut from that path. A row tap posts a VideoEventBus
 * carrying that VideoInfo on the default EventBus, then finishes the hosting activity, so the
 * picker closes as soon as a choice is sent. The context must be an Activity for that finish call.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.VideoInfo;
import com.veldetro.project.gxapp.model.event.VideoEventBus;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The local videos of PickVideoActivity: a frame of the file and its name. A tap posts the video
 * as a VideoEventBus, which UploadVideoActivity uploads, and closes the picker.
 */
public class VideoAdapter extends SimpleBaseAdapter<VideoInfo> {

    public VideoAdapter(List<VideoInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Runs only for a new row; the holder goes into the tag so recycled rows reuse their
            // view lookups.
            convertView = mInflater.inflate(R.layout.adapter_video, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below posts the item this row was bound to, not one read
        // again later.
        final VideoInfo videoInfo = mList.get(position);
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon);
        // Glide decodes a frame of a local video file.
        Glide.with(context).load(videoInfo.getPath()).apply(options).into(holder.ivThumb);
        // Only the last path segment is shown, so "/sdcard/DCIM/clip.mp4" gives "clip.mp4". A null
        // path shows an empty name, because the File constructor throws on null.
        holder.tvName.setText(videoInfo.getPath() == null ? "" : new File(videoInfo.getPath()).getName());
        // VideoInfo carries no duration.
        holder.tvDuration.setVisibility(View.GONE);
        // The listener is replaced on every bind, so a recycled row posts the video it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new VideoEventBus(videoInfo));
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivThumb;
        TextView tvName;
        TextView tvDuration;

        public ViewHolder(View view) {
            ivThumb = (ImageView) view.findViewById(R.id.iv_video_thumb);
            tvName = (TextView) view.findViewById(R.id.tv_video_name);
            tvDuration = (TextView) view.findViewById(R.id.tv_video_duration);
        }
    }
}
