/*
 * Binds MatrixListBean items into the shared item_politics row and routes taps by article type.
 * getView reuses a ViewHolder kept in the row's tag, sizes the thumbnail and its container, and
 * hides the divider and time views. It fills the type tag, hit count, title and date, then loads
 * the same logo twice with Glide: once as a rectangular thumbnail and once as a circular head. The
 * click listener first stores a FootPrint through MyUtils.mySql, then starts the screen that
 * matches the item's type.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MatrixListBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import java.util.List;

/**
 * The articles an account has published, on its MatrixInfoActivity page, in item_politics rows;
 * a tap records a footprint and opens the article by its type.
 */
public class MatrixInfoAdapter extends MyBaseAdapter<MatrixListBean> {

    public MatrixInfoAdapter(Context context, List<MatrixListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to reuse, and its holder goes into the tag
        // so later binds skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_politics, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is final so the click listener created below keeps the item of this bind.
        final MatrixListBean bean = dataList.get(position);

        // Text sizes are set again on every bind, so a reused row never keeps sizes from
        // elsewhere.
        SizeUtils.setTextSize(holder.tvPoliticeContent, 24);
        SizeUtils.setTextSize(holder.tvPoliticeCount, 18);
        SizeUtils.setTextSize(holder.tvNameTime, 18);
        // The thumbnail is 95dp high and 16:9 wide, and the row container gets the same height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The width is multiplied before dividing, to keep integer precision. If 95dp is 285px,
        // the width is 285 * 16 / 9 = 4560 / 9 = 506px.
        params.height = MyUtils.dip2px(getContext(), 95);
        params.width = MyUtils.dip2px(getContext(), 95) * 16 / 9;
        holder.ivPoliticsIcon.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.height = MyUtils.dip2px(getContext(), 95);
        holder.lin.setLayoutParams(params1);

        // The divider and the separate time view are hidden on every bind, because the date is
        // shown in tvNameTime instead.
        holder.tvLine.setVisibility(View.GONE);
        holder.tvPoliticeTime.setVisibility(View.GONE);
        // NewsType.getTag turns the article type into the drawable shown as its tag.
        holder.ivNewsType.setImageResource(NewsType.getTag(bean.getType()));
        // MyUtils.getCount turns the raw hit count into the text shown.
        holder.tvPoliticeCount.setText(MyUtils.getCount(bean.getHitCount()));
        holder.tvPoliticeContent.setText(bean.getTitle());
        // Set every bind, empty when there is no date, so a recycled row never keeps an old time.
        holder.tvNameTime.setText(TextUtils.isEmpty(bean.getPublishdate()) ? "" : TimeUtils.friendlyTimeFormat(bean.getPublishdate()));

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH);
        // The logo is drawn as the thumbnail, with default_icon for loading and failure.
        Glide.with(getContext()).load(bean.getLogo()).apply(options).into(holder.ivPoliticsIcon);
        options = new RequestOptions()
                .placeholder(R.mipmap.default_error_icon)
                .error(R.mipmap.default_error_icon)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        // The same logo is drawn again as the circular head, with its own fallback image.
        Glide.with(getContext()).load(bean.getLogo()).apply(options).into(holder.ivHead);

        // A new listener replaces the old one on each bind, so a reused row opens the item it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footprint is stored before any screen opens, whatever the item's type.
                addFootPrint(bean.getId() + "", bean.getType(), bean.getTitle());
                // 3 and 15 open the live page, 4 the H5 page, 8 the collection, the rest
                // VideoActivity; the id travels as an int under "xiaomi".
                if (bean.getType() == 3 || bean.getType() == 15) {
                    Intent intent = new Intent(getContext(), LiveInfoActivity.class);
                    intent.putExtra("xiaomi", bean.getId());
                    getContext().startActivity(intent);
                } else if (bean.getType() == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bean.getTitle());
                    bundle.putString("data", bean.getUrl());
                    bundle.putString("logo", bean.getLogo());
                    bundle.putString("content", bean.getSummary());
                    // Type 4 goes through openActivity with a Bundle; the other branches build
                    // their Intents directly.
                    openActivity(H5Activity.class, bundle);
                } else if (bean.getType() == 8) {
                    // The collection screen gets the id plus the title, url, summary and logo
                    // under its own keys.
                    Intent intent = new Intent(getContext(), SelectAllActivity.class);
                    intent.putExtra("xiaomi", bean.getId());
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("des", bean.getSummary());
                    intent.putExtra("img", bean.getLogo());
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("xiaomi", bean.getId());
                    getContext().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private void addFootPrint(String articleID, int articleType, String title) {
        // The id string's hashCode is the first FootPrint value, so the same article always gives
        // the same number; for id 42, "42".hashCode() is 52 * 31 + 50 = 1662.
        MyUtils.mySql(new FootPrint(articleID.hashCode(), articleID, articleType, title));
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class ViewHolder {
        TextView tvPoliticeCount;
        TextView tvPoliticeTime;
        TextView tvPoliticeContent;
        TextView tvNameTime;
        ImageView ivPoliticsIcon;
        ImageView ivNewsType;
        ImageView ivHead;
        TextView tvLine;
        LinearLayout lin;

        public ViewHolder(View view) {
            tvPoliticeCount = (TextView) view.findViewById(R.id.tv_politice_count);
            tvPoliticeTime = (TextView) view.findViewById(R.id.tv_politice_time);
            tvPoliticeContent = (TextView) view.findViewById(R.id.tv_politice_content);
            tvNameTime = (TextView) view.findViewById(R.id.tv_name_time);
            ivPoliticsIcon = (ImageView) view.findViewById(R.id.iv_politics_icon);
            ivNewsType = (ImageView) view.findViewById(R.id.iv_news_type);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvLine = (TextView) view.findViewById(R.id.tv_line);
            lin = (LinearLayout) view.findViewById(R.id.lin);
        }
    }
}
