/*
 * Renders a mixed list of HomeListBean items in two row layouts chosen by item type. Type 8 items
 * become a block with a title, a nested list of their special entries and a select-all label;
 * every other type becomes a news row with thumbnail, type icon, hit count, title and author line.
 * getItemViewType and getViewTypeCount tell the ListView which recycled view fits each position,
 * so getView can reuse convertView after only a null check. Tapping a news row records a
 * FootPrint, then opens a live, web or video screen chosen by the bean's type.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.veldetro.project.gxapp.model.beans.HomeListBean;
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
import com.veldetro.project.gxapp.view.defindview.AllListView;

public class PoliticsAdapter extends SimpleBaseAdapter<HomeListBean> {
    /**
     * Built during field initialization, after the SimpleBaseAdapter constructor has run, so
     * getContext() can use what that constructor set.
     */
    private SizeUtils sizeUtils=new SizeUtils(getContext());

    public PoliticsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView only passes back a convertView of the same view type, so each case can
        // trust that a non-null convertView already has its own layout.
        switch (getItemViewType(position)){
            case 0://热点
                // Row views are inflated once and then reused, but no holder is kept, so every
                // bind repeats the findViewById calls.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.adapter_item_politics, null);
                }

                TextView tvSpecial = convertView.findViewById(R.id.tv_special);
                AllListView lvSpecial = convertView.findViewById(R.id.lv_special);
                TextView tvSelect = convertView.findViewById(R.id.tv_select);
                // The select label is scaled to text size 22 and height 80 through SizeUtils on
                // every bind.
                sizeUtils.setTextSize(tvSelect,22);
                sizeUtils.setLayoutSizeHeight(tvSelect,80);
                tvSpecial.setText(mList.get(position).getTitle());
                // A new PoliticsItemAdapter over this bean's special list is created on each bind
                // and shown inside the row by the AllListView.
                lvSpecial.setAdapter(new PoliticsItemAdapter(context, mList.get(position).getSpeical()));
                // The listener reads mList at click time and passes the id under "xiaomi", the
                // logo as both "icon" and "img", the title, the url and the summary as "des" to
                // SelectAllActivity.
                tvSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SelectAllActivity.class);
                        intent.putExtra("xiaomi", mList.get(position).getId());
                        intent.putExtra("icon",mList.get(position).getLogo());
                        intent.putExtra("title", mList.get(position).getTitle());
                        intent.putExtra("url", mList.get(position).getUrl());
                        intent.putExtra("des", mList.get(position).getSummary());
                        intent.putExtra("img", mList.get(position).getLogo());
                        context.startActivity(intent);
                    }
                });

                break;
            case 1:     //资讯
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_politics, null);
                }
                TextView tvPoliticeCount = convertView.findViewById(R.id.tv_politice_count);
                LinearLayout lin = convertView.findViewById(R.id.lin);
                TextView tvPoliticeTime = convertView.findViewById(R.id.tv_politice_time);
                TextView tvPoliticeContent = convertView.findViewById(R.id.tv_politice_content);
                TextView tvNameTime = convertView.findViewById(R.id.tv_name_time);
                ImageView ivPoliticsIcon = convertView.findViewById(R.id.iv_politics_icon);
                ImageView ivNewsType = convertView.findViewById(R.id.iv_news_type);
                ImageView ivHead = convertView.findViewById(R.id.iv_head);
                TextView tvLine = convertView.findViewById(R.id.tv_line);

                // The thumbnail is fixed at 95 dp high with a 16:9 width; the multiplication runs
                // before the integer division, so if dip2px returns 285 the width is 285*16/9 =
                // 4560/9 = 506 pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = MyUtils.dip2px(getContext(),95);
                params.width=MyUtils.dip2px(getContext(),95)*16/9;
                ivPoliticsIcon.setLayoutParams(params);

                // The container gets the same 95 dp height so the row matches the thumbnail; these
                // new params objects replace whatever the layout file set.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params1.height = MyUtils.dip2px(getContext(),95);
                lin.setLayoutParams(params1);

                final HomeListBean bean = mList.get(position);

                sizeUtils.setTextSize(tvPoliticeContent,24);
                sizeUtils.setTextSize(tvPoliticeCount,18);
                sizeUtils.setTextSize(tvPoliticeTime,18);
                sizeUtils.setTextSize(tvNameTime,18);

                // Whatever the type and prop4 value, both tvLine and tvPoliticeTime end up GONE,
                // so the prop4 text set below is not displayed.
                if(NewsType.isVideo(bean.getType())){
                    if(!TextUtils.isEmpty(bean.getProp4())){
                        tvLine.setVisibility(View.GONE);
                        tvPoliticeTime.setVisibility(View.GONE);
                    }else{
                        tvLine.setVisibility(View.GONE);
                        tvPoliticeTime.setVisibility(View.GONE);
                    }
                }else{
                    tvLine.setVisibility(View.GONE);
                    tvPoliticeTime.setVisibility(View.GONE);
                }

                // The title colour is set to blue_middle on every bind.
                tvPoliticeContent.setTextColor(ContextCompat.getColor(context,R.color.blue_middle));


                ivNewsType.setImageResource(NewsType.getTag(bean.getType()));
                // getCount turns the raw hit count into display text; when it yields null or an
                // empty string the row shows "0". It is called twice, once for the check and once
                // for the value.
                tvPoliticeCount.setText(TextUtils.isEmpty(MyUtils.getCount(bean.getHitCount()))?"0":MyUtils.getCount(bean.getHitCount()));//设置文字
                tvPoliticeTime.setText(bean.getProp4());//设置文字
                tvPoliticeContent.setText(bean.getTitle());//设置文字

                // The thumbnail uses default_icon as its placeholder and error image, without a
                // circle transform.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .priority(Priority.HIGH);
                Glide.with(getContext()).load(bean.getLogo()).apply(options).into(ivPoliticsIcon);

                // When a spider_user is present, the round head image and the name come from that
                // user; otherwise the bean's logo and refername are used. Either way the label is
                // the name, a space, then the friendly-formatted publish date.
                if(bean.getSpider_user()!=null){
                    options = new RequestOptions()
                            .placeholder(R.mipmap.default_error_icon)
                            .error(R.mipmap.default_error_icon)
                            .priority(Priority.HIGH)
                            .transform(new GlideCircleTransform());
                    Glide.with(getContext()).load(bean.getSpider_user().getUserImage()).apply(options).into(ivHead);
                    tvNameTime.setText(bean.getSpider_user().getUserNickName()+" "+TimeUtils.friendlyTimeFormat(bean.getPublishdate()));//设置文字

                }else{
                    options = new RequestOptions()
                            .placeholder(R.mipmap.default_error_icon)
                            .error(R.mipmap.default_error_icon)
                            .priority(Priority.HIGH)
                            .transform(new GlideCircleTransform());
                    Glide.with(getContext()).load(bean.getLogo()).apply(options).into(ivHead);
                    tvNameTime.setText(bean.getRefername()+" "+TimeUtils.friendlyTimeFormat(bean.getPublishdate()));//设置文字

                }

                // The listener captures this bind's final bean and is replaced on every getView,
                // so a recycled row always opens its current item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFootPrint(bean.getId() + "", bean.getType(), bean.getTitle());
                        // The footprint is recorded first for every tapped type; types 3 and 15
                        // then open LiveInfoActivity with the id under "xiaomi".
                        if (bean.getType() == 3||bean.getType() == 15) {    //直播
                            Intent intent = new Intent(context, LiveInfoActivity.class);
                            intent.putExtra("xiaomi",bean.getId());
                            context.startActivity(intent);
                        }else if (bean.getType() == 15) {
                            Intent intent = new Intent(context, H5Activity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("title",bean.getTitle());
                            bundle.putString("data",bean.getUrl());
                            bundle.putString("logo",bean.getLogo());
                            bundle.putString("content",bean.getSummary());

                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else if (bean.getType() == 4) {
                            Intent intent = new Intent(context, H5Activity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("title",bean.getTitle());
                            bundle.putString("data",bean.getUrl());
                            bundle.putString("logo",bean.getLogo());
                            bundle.putString("content",bean.getSummary());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            // Every remaining type opens VideoActivity with the id under "xiaomi".
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("xiaomi",bean.getId());
                            context.startActivity(intent);
                        }
                    }
                });

                break;
        }
        return convertView;
    }

    /**
     * The FootPrint's first constructor argument is articleID.hashCode(), so the same id string
     * always gives the same number; the object is then handed to MyUtils.mySql.
     */
    private void addFootPrint(String articleID, int articleType, String title) {
        MyUtils.mySql(new FootPrint(articleID.hashCode(), articleID, articleType, title));
    }

    class ViewHolder{
        TextView tvPoliticeCount;
        TextView tvPoliticeTime;
        TextView tvPoliticeContent;
        TextView tvNameTime;
        ImageView ivPoliticsIcon;
        public ViewHolder(View view){
            tvPoliticeCount=(TextView)view.findViewById(R.id.tv_politice_count);
            tvPoliticeTime=(TextView)view.findViewById(R.id.tv_politice_time);
            tvPoliticeContent=(TextView)view.findViewById(R.id.tv_politice_content);
            tvNameTime=(TextView)view.findViewById(R.id.tv_name_time);
            ivPoliticsIcon=(ImageView)view.findViewById(R.id.iv_politics_icon);
        }
    }
    class ViewItemHolder{
        TextView tvSpecial;
        AllListView lvSpecial;
        public ViewItemHolder(View view){
            tvSpecial=(TextView)view.findViewById(R.id.tv_special);
            lvSpecial=(AllListView)view.findViewById(R.id.lv_special);
        }
    }

    /**
     * Type 8 maps to view type 0, the special block, and every other type maps to 1, the news row;
     * returned values have to stay within 0 to getViewTypeCount() minus one for ListView recycling
     * to work.
     */
    public int getItemViewType(int position) {
        return mList.get(position).getType()==8?0:1;
    }

    /**
     * Two layouts are in use, matching the two values getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
