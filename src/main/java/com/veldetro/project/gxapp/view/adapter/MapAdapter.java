/*
 * Binds article entries from a map response into item_mpas rows: a type badge, a hit count, the
 * prop4 text, the title, an author avatar with a name and friendly time, and a 16:9 thumbnail. A
 * click records a FootPrint, then picks the destination by the item's numeric type. Types 3 and 15
 * open LiveInfoActivity, 8 opens SelectAllActivity, 4 opens WebActivity, and any other type opens
 * VideoActivity. The live and video routes also finish the host, so the adapter's context must be
 * an Activity there. A SizeUtils instance, built in the constructor, scales the text sizes on
 * every bind.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.app.Activity;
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
import com.veldetro.project.gxapp.model.beans.MapResponse;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.WebActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import java.util.List;

public class MapAdapter extends MyBaseAdapter<MapResponse.ReturnDataBean.ArticleListBean> {
    /**
     * Created once per adapter from getActivity() and used only for the text sizes in getView.
     */
    private SizeUtils sizeUtils;


    public MapAdapter(Context context, List<MapResponse.ReturnDataBean.ArticleListBean> dataList) {
        super(context, dataList);
        sizeUtils = new SizeUtils(getActivity());
    }

    @Override
    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // A new row is inflated and its holder tagged only when no view is recycled; otherwise
            // the holder is read back from the tag.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_mpas, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final MapResponse.ReturnDataBean.ArticleListBean item = dataList.get(position);
        // NewsType.getTag maps the item's numeric type to the drawable shown as the badge.
        viewHolder.ivNewsType.setImageResource(NewsType.getTag(item.getType()));
        if (NewsType.isVideo(item.getType())) {
            if (TextUtils.isEmpty(item.getProp4())) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.GONE);
            }
        } else {
            viewHolder.line.setVisibility(View.GONE);
        }
        // MyUtils.getCount formats the count, and prop4 is shown unchanged in the time field.
        viewHolder.tvPoliticeCount.setText(MyUtils.getCount(item.getHitCount()));
        viewHolder.tvPoliticeTime.setText(item.getProp4());
        viewHolder.tvPoliticeContent.setText(item.getTitle());
        // Without a spider user, the avatar is the item's logo cropped round, and the label is the
        // referrer name, a space, then the friendly publish time.
        if (item.getSpider_user() == null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(item.getLogo()).apply(options).into(viewHolder.ivHead);
            viewHolder.tvNameTime.setText(item.getReferName() + " " + TimeUtils.friendlyTimeFormat(item.getPublishDate()));
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(item.getSpider_user().getUserImage()).apply(options).into(viewHolder.ivHead);
            // In the spider-user branch, the label is the spider user's nickname followed by the
            // friendly publish time.
            viewHolder.tvNameTime.setText(item.getSpider_user().getUserNickName() + " " + TimeUtils.friendlyTimeFormat(item.getPublishDate()));
        }
        // The thumbnail is 95dp high and 16/9 of that wide, computed in integer pixels with the
        // multiply done first. For example, at density 2 the height is 190px and the width is 190
        // * 16 / 9 = 337px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.height = MyUtils.dip2px(getContext(), 95);
        lp.width = MyUtils.dip2px(getContext(), 95) * 16 / 9;
        viewHolder.ivPoliticsIcon.setLayoutParams(lp);
        // The container lin gets the same 95dp height through RelativeLayout params; these are
        // built with LinearLayout's MATCH_PARENT constant, which has the same value.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rp.height = MyUtils.dip2px(getContext(), 95);
        viewHolder.lin.setLayoutParams(rp);
        // Through the instance field, the title gets text size 22 and the count, time and name
        // labels 18.
        sizeUtils.setTextSize(viewHolder.tvPoliticeContent, 22);
        sizeUtils.setTextSize(viewHolder.tvPoliticeCount, 18);
        sizeUtils.setTextSize(viewHolder.tvPoliticeTime, 18);
        sizeUtils.setTextSize(viewHolder.tvNameTime, 18);
        // The thumbnail loads the same logo as the round avatar but without a transform, using
        // default_icon as placeholder and on error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH);
        Glide.with(getContext()).load(item.getLogo()).apply(options).into(viewHolder.ivPoliticsIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footprint is stored before any navigation, whatever the type.
                addFootPrint(item.getId() + "", item.getType(), item.getTitle());
                // The type checks run in order, and the first match picks the screen. Types 3 and
                // 15 pass the id, wrapped by Integer.valueOf, to LiveInfoActivity.
                if (item.getType() == 3 || item.getType() == 15) {
                    Intent intent = new Intent(getContext(), LiveInfoActivity.class);
                    intent.putExtra("xiaomi", Integer.valueOf(item.getId()));
                    // The host activity is finished right after the live screen starts, so it
                    // leaves the back stack.
                    getContext().startActivity(intent);
                    ((Activity) getContext()).finish();
                } else if (item.getType() == 8) {
                    // Type 8 sends id, title, url, summary and logo as separate extras to
                    // SelectAllActivity. It reads them from dataList at click time and leaves the
                    // host open.
                    Intent intent = new Intent(getContext(), SelectAllActivity.class);
                    intent.putExtra("xiaomi", Integer.valueOf(dataList.get(position).getId()));
                    intent.putExtra("title", dataList.get(position).getTitle());
                    intent.putExtra("url", dataList.get(position).getUrl());
                    intent.putExtra("des", dataList.get(position).getSummary());
                    intent.putExtra("img", dataList.get(position).getLogo());
                    getContext().startActivity(intent);
                } else if (dataList.get(position).getType() == 15) {
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", dataList.get(position).getTitle());
                    bundle.putString("data", dataList.get(position).getUrl());
                    bundle.putString("logo", dataList.get(position).getLogo());
                    bundle.putString("content", dataList.get(position).getSummary());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                } else if (dataList.get(position).getType() == 4) {
                    // Type 4 packs title, url, logo and summary into a Bundle under the keys
                    // title, data, logo and content, and leaves the host open.
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", dataList.get(position).getTitle());
                    bundle.putString("data", dataList.get(position).getUrl());
                    bundle.putString("logo", dataList.get(position).getLogo());
                    bundle.putString("content", dataList.get(position).getSummary());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                } else {
                    // Every remaining type opens VideoActivity with the id and, like the live
                    // route, finishes the host activity.
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("xiaomi", Integer.valueOf(item.getId()));
                    getContext().startActivity(intent);
                    ((Activity) getContext()).finish();
                }
            }
        });
        return view;
    }

    /**
     * The footprint key is the id string's hashCode; the id, type and title are stored with it and
     * handed to MyUtils.mySql.
     */
    private void addFootPrint(String id, int type, String title) {
        FootPrint footPrint = new FootPrint(id.hashCode(), id, type, title);
        MyUtils.mySql(footPrint);
    }

    /**
     * Holds the nine child views of item_mpas; line is a TextView whose visibility is set on every
     * bind.
     */
    class ViewHolder {
        ImageView ivNewsType;
        TextView tvPoliticeCount;
        TextView tvPoliticeTime;
        TextView tvPoliticeContent;
        TextView tvNameTime;
        ImageView ivPoliticsIcon;
        LinearLayout lin;
        ImageView ivHead;
        TextView line;

        public ViewHolder(View view) {
            ivNewsType = (ImageView) view.findViewById(R.id.iv_news_type);
            tvPoliticeCount = (TextView) view.findViewById(R.id.tv_politice_count);
            tvPoliticeTime = (TextView) view.findViewById(R.id.tv_politice_time);
            tvPoliticeContent = (TextView) view.findViewById(R.id.tv_politice_content);
            tvNameTime = (TextView) view.findViewById(R.id.tv_name_time);
            ivPoliticsIcon = (ImageView) view.findViewById(R.id.iv_politics_icon);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            line = (TextView) view.findViewById(R.id.line);
        }
    }

}
