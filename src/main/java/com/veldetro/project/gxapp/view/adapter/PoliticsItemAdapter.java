/*
 * Binds SpeicalBean entries to item_politics rows, and PoliticsAdapter uses it for the nested list
 * inside its special blocks. getView reuses a tagged ViewHolder, then sets the type icon, hit
 * count, title, author line and thumbnail, scales text through SizeUtils and fixes the thumbnail
 * and container sizes. Tapping a row records a FootPrint and then opens a live, web or video
 * screen according to the bean's type.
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
import com.veldetro.project.gxapp.model.beans.SpeicalBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

import java.util.List;

public class PoliticsItemAdapter extends MyBaseAdapter<SpeicalBean> {
    /**
     * Field initializers run after the MyBaseAdapter constructor, so getActivity() can already use
     * the state it set.
     */
    private SizeUtils sizeUtils=new SizeUtils(getActivity());

    public PoliticsItemAdapter(Context context, List<SpeicalBean> list) {
        super(context, list);
    }

    public void setCount(int count){
        super.setCount(count);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder is created once per inflated row and stored as its tag, so recycled rows skip
        // every findViewById call.
        if (convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_politics,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }


        final SpeicalBean bean = dataList.get(position);

        holder.ivNewsType.setImageResource(NewsType.getTag(bean.getType()));
        // The hit count is shown exactly as getCount returns it, with no replacement for an empty
        // result.
        holder.tvPoliticeCount.setText(MyUtils.getCount(bean.getHitCount()));//设置文字
        holder.tvPoliticeContent.setText(bean.getTitle());//设置文字

        // The title is set to size 24 and the count, time and name line to size 18 on every bind,
        // because recycled rows share the same views.
        sizeUtils.setTextSize(holder.tvPoliticeContent,24);
        sizeUtils.setTextSize(holder.tvPoliticeCount,18);
        sizeUtils.setTextSize(holder.tvPoliticeTime,18);
        sizeUtils.setTextSize(holder.tvNameTime,18);

        // Every branch hides both tvLine and tvPoliticeTime, so the prop4 time set later stays
        // hidden whatever the type.
        if(NewsType.isVideo(bean.getType())){
            holder.tvLine.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(bean.getProp4())){
                holder.tvLine.setVisibility(View.GONE);
                holder.tvPoliticeTime.setVisibility(View.GONE);
            }else{
                holder.tvLine.setVisibility(View.GONE);
                holder.tvPoliticeTime.setVisibility(View.GONE);
            }
        }else{
            holder.tvLine.setVisibility(View.GONE);
            holder.tvPoliticeTime.setVisibility(View.GONE);
        }


        // A spider_user supplies the nickname and the round head image; without one, the logo
        // becomes the head image and getReferName the name. Both labels end with a space and the
        // friendly-formatted publish date.
        if(bean.getSpider_user()!=null){
            holder.tvNameTime.setText(bean.getSpider_user().getUserNickName()+" "+TimeUtils.friendlyTimeFormat(bean.getPublishdate()));//设置文字

            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(bean.getSpider_user().getUserImage()).apply(options).into(holder.ivHead);

        }else{
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());
            Glide.with(getContext()).load(bean.getLogo()).apply(options).into(holder.ivHead);
            holder.tvNameTime.setText(bean.getReferName()+" "+TimeUtils.friendlyTimeFormat(bean.getPublishdate()));//设置文字
        }

        // The thumbnail is 95 dp high with a 16:9 width; for example a dip2px result of 190 gives
        // 190*16/9 = 3040/9 = 337 pixels after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = MyUtils.dip2px(getContext(),95);
        params.width=MyUtils.dip2px(getContext(),95)*16/9;
        holder.ivPoliticsIcon.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.height = MyUtils.dip2px(getContext(),95);
        // The container here also gets 3 dp top and bottom margins around its fixed 95 dp height.
        params1.setMargins(0,MyUtils.dip2px(getContext(),3),0,MyUtils.dip2px(getContext(),3));
        holder.lin.setLayoutParams(params1);
        holder.tvPoliticeTime.setText(bean.getProp4());//设置文字
        // The thumbnail uses default_icon while it loads and on failure, with no circle transform.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH);
        Glide.with(getContext()).load(bean.getLogo()).apply(options).into(holder.ivPoliticsIcon);

        // The listener holds this position's bean and is replaced on every bind, so a recycled row
        // navigates to its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFootPrint(bean.getId() + "", bean.getType(), bean.getTitle());
                // After the footprint is recorded, types 3 and 15 open LiveInfoActivity with the
                // id under "xiaomi", started from getContext().
                if (bean.getType() == 3 || bean.getType() == 15) {    //直播
                    Intent intent = new Intent(getContext(), LiveInfoActivity.class);
                    intent.putExtra("xiaomi", bean.getId());
                    getContext().startActivity(intent);
                } else if (bean.getType() == 15) {
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("title",bean.getTitle());
                    bundle.putString("data",bean.getUrl());
                    bundle.putString("logo",bean.getLogo());
                    bundle.putString("content",bean.getSummary());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }else if (bean.getType() == 4) {
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("title",bean.getTitle());
                    bundle.putString("data",bean.getUrl());
                    bundle.putString("logo",bean.getLogo());
                    bundle.putString("content",bean.getSummary());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                } else {
                    // Every other type opens VideoActivity with the id under "xiaomi".
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("xiaomi", bean.getId());
                    getContext().startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * The id string's hashCode becomes the FootPrint's first constructor argument, so repeated
     * taps on the same id give the same number, and the object goes to MyUtils.mySql.
     */
    private void addFootPrint(String articleID, int articleType, String title) {
        MyUtils.mySql(new FootPrint(articleID.hashCode(), articleID, articleType, title));
    }

    /**
     * Caches every view getView touches, including lin and tvLine, so the casts and lookups run
     * once per inflated row.
     */
    class ViewHolder{
        TextView tvPoliticeCount;
        TextView tvPoliticeTime;
        TextView tvPoliticeContent;
        TextView tvNameTime;
        ImageView ivPoliticsIcon;
        ImageView ivNewsType;
        ImageView ivHead;
        TextView tvLine;
        LinearLayout lin;
        public ViewHolder(View view){
            tvPoliticeCount=(TextView)view.findViewById(R.id.tv_politice_count);
            tvPoliticeTime=(TextView)view.findViewById(R.id.tv_politice_time);
            tvPoliticeContent=(TextView)view.findViewById(R.id.tv_politice_content);
            tvNameTime=(TextView)view.findViewById(R.id.tv_name_time);
            ivPoliticsIcon=(ImageView)view.findViewById(R.id.iv_politics_icon);
            ivNewsType=(ImageView)view.findViewById(R.id.iv_news_type);
            ivHead=(ImageView)view.findViewById(R.id.iv_head);
            tvLine=(TextView)view.findViewById(R.id.tv_line);
            lin=(LinearLayout)view.findViewById(R.id.lin);
        }
    }


}
