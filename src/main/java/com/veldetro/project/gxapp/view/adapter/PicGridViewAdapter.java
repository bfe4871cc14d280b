/*
 * Shows each image URL in the list as a centre-cropped tile loaded with Glide, which caches every
 * form of the image on disk. Rows are recycled through a ViewHolder kept in the view's tag, so
 * each getView call binds the image and the click listener again for the current position. A tap
 * hands the whole URL list and the tapped index to BigImagePagerActivity in a Bundle.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.activity.live.BigImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of a live post with several pictures; a tap opens the pager on all of them at the
 * tapped picture.
 */
public class PicGridViewAdapter extends MyBaseAdapter<String> {

    public PicGridViewAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Runs only for a new row; the holder is stored as the tag so recycled rows skip
            // findViewById.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pic_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Runs on every bind, recycled views included, so Glide replaces whatever request the view
        // still had for the position it showed before.
        Glide.with(getContext()).load(dataList.get(position)).apply(options).into(holder.ivPic);
        // Same keys as PicTextAdapter's single image, but with the whole list and this index.
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // putStringArrayList needs an ArrayList, so the URLs are copied when the tile is
                // tapped and the pager gets the list as it is at that moment.
                bundle.putStringArrayList("imgurls", new ArrayList<>(dataList));
                // This is the position captured at bind time, so a tap on the third tile sends 2.
                bundle.putInt("position", position);
                openActivity(BigImagePagerActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;

        public ViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic_grid);
        }
    }
}
