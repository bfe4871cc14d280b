/*
 * Binds SearchHistory search results into list rows. Each row shows the title with the first match
 * of the search term colored in the theme color, a hit count, a 16:9 thumbnail, an author or
 * source name with a friendly publish time and a round avatar, and a type icon. getView follows
 * the view-holder pattern: it reuses the holder kept in the row's tag and re-sets each field and
 * the click handler on every bind, so a recycled row never keeps an earlier item's data. Tapping a
 * row opens a screen chosen by the item's type, passing some of its id, title, url, summary and
 * logo.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.veldetro.project.gxapp.model.beans.SearchHistory;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import java.util.List;

public class  SearchContentAdapter extends MyBaseAdapter<SearchHistory> {

    /**
     * The query text to highlight. It is set once in the constructor and matched case-sensitively
     * with indexOf against each title.
     */
    private String search;

    public SearchContentAdapter(Context context, List<SearchHistory> dataList, String search) {
        super(context, dataList);
        this.search = search;
    }

    /**
     * Adds nothing to the base behaviour; it only delegates to MyBaseAdapter.
     */
    @Override
    public void setCount(int c) {
        super.setCount(c);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row: inflate it and cache its children in the tag.
        // Otherwise reuse the cached holder and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_content, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String str = dataList.get(position).getTitle();
        // Only the first occurrence is colored. For example, the title "news on news" with search
        // "news" gives start 0 and a span over 0..4, and the second "news" stays plain. No match
        // (-1) falls back to plain text.
        int start = str.indexOf(search);
        if (start != -1) {
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.theme_color));
            spannableString.setSpan(colorSpan, start, start + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_content.setText(spannableString);
        } else {
            viewHolder.tv_content.setText(str);
        }
        // MyUtils.getCount turns the raw hit count into the string shown in the row.
        viewHolder.tv_choose_count.setText(MyUtils.getCount(dataList.get(position).getHitCount()));


        String logo = dataList.get(position).getLogo();
        // Sizes are reapplied on each bind through SizeUtils: 24 for the title and 18 for the
        // count and corner time, in whatever unit SizeUtils uses.
        SizeUtils.setTextSize(viewHolder.tv_content, 24);
        SizeUtils.setTextSize(viewHolder.tv_choose_count, 18);
        SizeUtils.setTextSize(viewHolder.tv_choose_time, 18);

        //适配ImageView大小
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        thumbParams.height = MyUtils.dip2px(getContext(), 95);
        // The thumbnail is 95dp high and 16:9 wide. Multiplying before dividing keeps integer
        // precision: if dip2px gives 190 px, the width is 190 * 16 / 9 = 337.
        thumbParams.width = MyUtils.dip2px(getContext(), 95) * 16 / 9;
        viewHolder.iv_choose_icon.setLayoutParams(thumbParams);
        // The container lin is pinned to the same 95dp height as the thumbnail, and its width
        // stays MATCH_PARENT.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lParams.height = MyUtils.dip2px(getContext(), 95);
        viewHolder.lin.setLayoutParams(lParams);
        /*显示默认图片*/
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH);
        // Glide loads the logo asynchronously into the thumbnail and shows default_icon while
        // loading and on failure. HIGH priority lets these requests go ahead of lower-priority
        // ones.
        Glide.with(getContext())
                .load(logo)
                .apply(options)
                .into(viewHolder.iv_choose_icon);


        if (NewsType.isVideo(dataList.get(position).getType())) {
            if (TextUtils.isEmpty(dataList.get(position).getProp4())) {
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.tv_choose_time.setVisibility(View.GONE);

            } else {
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.tv_choose_time.setVisibility(View.GONE);
            }
        } else {
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.tv_choose_time.setVisibility(View.GONE);
        }
        // A null or empty prop4 clears the text explicitly, so a recycled row does not keep the
        // previous item's time.
        if (dataList.get(position).getProp4() == null || dataList.get(position).getProp4().equals(""))
            viewHolder.tv_choose_time.setText("");
        else
            viewHolder.tv_choose_time.setText(dataList.get(position).getProp4());
        // Items with a spider_user show that user's nickname and avatar. Others fall back to
        // referName, with the item's own logo as the avatar. Both put two spaces before the
        // friendly publish time.
        if (dataList.get(position).getSpider_user() != null) {
            viewHolder.tv_time.setText(dataList.get(position).getSpider_user().getUserNickName() + "  " + TimeUtils.friendlyTimeFormat(dataList.get(position).getPublishdate()));
            ImageTools.displayCircleImage(dataList.get(position).getSpider_user().getUserImage(), viewHolder.image_type, R.mipmap.default_error_icon);
        } else {
            viewHolder.tv_time.setText(dataList.get(position).getReferName() + "  " + TimeUtils.friendlyTimeFormat(dataList.get(position).getPublishdate()));
            ImageTools.displayCircleImage(dataList.get(position).getLogo(), viewHolder.image_type, R.mipmap.default_error_icon);
        }
        // NewsType.getTag maps the item type to a drawable resource id for the small type icon.
        viewHolder.im_title.setImageResource(NewsType.getTag(dataList.get(position).getType()));
        // A new listener is attached on every bind, so a recycled row routes to the position it
        // now shows, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routing by type works as follows. Type 8 opens SelectAllActivity with the id,
                // title, url, summary and logo as extras. Type 3 or 15 opens LiveInfoActivity with
                // only the id. Type 4 opens H5Activity with a Bundle of the title, the url under
                // "data", the logo and the summary under "content". Any other type opens
                // VideoActivity with the id. Where an id is passed, it goes as an Integer under
                // the key "xiaomi".
                if (dataList.get(position).getType() == 8) {

                    Intent intent = new Intent(getContext(), SelectAllActivity.class);
                    intent.putExtra("xiaomi", Integer.valueOf(dataList.get(position).getId()));
                    intent.putExtra("title", dataList.get(position).getTitle());
                    intent.putExtra("url", dataList.get(position).getUrl());
                    intent.putExtra("des", dataList.get(position).getSummary());
                    intent.putExtra("img", dataList.get(position).getLogo());
                    getContext().startActivity(intent);
                } else if (dataList.get(position).getType() == 3 || dataList.get(position).getType() == 15) {
                    Intent intent = new Intent(getContext(), LiveInfoActivity.class);
                    intent.putExtra("xiaomi", Integer.valueOf(dataList.get(position).getId()));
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
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", dataList.get(position).getTitle());
                    bundle.putString("data", dataList.get(position).getUrl());
                    bundle.putString("logo", dataList.get(position).getLogo());
                    bundle.putString("content", dataList.get(position).getSummary());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);

                } else {
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("xiaomi", Integer.valueOf(dataList.get(position).getId()));
                    getContext().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once per inflated row.
     */
    class ViewHolder {
        ImageView im_title;//小图标
        ImageView iv_choose_icon;//对应的ｉｃｏｎ
        TextView tv_content;//内容标题
        TextView tv_choose_count;//内容标签点击量
        TextView tv_time;//下面时间标签
        TextView tv_choose_time;//右上方时间标签　
        TextView line;
        ImageView image_type;
        LinearLayout lin;

        public ViewHolder(View view) {
            im_title = (ImageView) view.findViewById(R.id.im_title);
            iv_choose_icon = (ImageView) view.findViewById(R.id.iv_choose_icon);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_choose_count = (TextView) view.findViewById(R.id.tv_choose_count);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_choose_time = (TextView) view.findViewById(R.id.tv_choose_time);
            line = (TextView) view.findViewById(R.id.line);
            image_type = (ImageView) view.findViewById(R.id.image_type);
            lin = (LinearLayout) view.findViewById(R.id.lin);
        }
    }

}
