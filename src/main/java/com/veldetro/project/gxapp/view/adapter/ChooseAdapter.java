/*
 * Renders HomeListBean items as item_choose rows and opens the video screen when a row is tapped.
 * getView reuses recycled rows through the ViewHolder tag. It fills in the hit count formatted by
 * MyUtils.getCount, the prop4 time text, the title, a Glide-loaded logo, and the referrer name
 * with a friendly publish time. A tap first stores a FootPrint for the item through addFootPrint
 * and then starts VideoActivity with the item id.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.HomeListBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.VideoActivity;

import java.util.List;

public class ChooseAdapter extends MyBaseAdapter<HomeListBean> {

    public ChooseAdapter(Context context,List<HomeListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null ){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is final so the click listener can capture it; the listener is replaced on
        // every bind, so a recycled row always opens the item it currently shows.
        final HomeListBean bean = dataList.get(position);
        viewHolder.tvChooseCount.setText(MyUtils.getCount(bean.getHitCount()));
        viewHolder.tvChooseTime.setText(bean.getProp4());
        viewHolder.tvContent.setText(bean.getTitle());
        Glide.with(getContext())
                .load(bean.getLogo())
                .into(viewHolder.ivChooseIcon);
        viewHolder.tvNameTime.setText(bean.getRefername() +" "+ TimeUtils.friendlyTimeFormat(bean.getPublishdate()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFootPrint(bean.getId()+"",bean);
                Intent intent = new Intent(getContext(), VideoActivity.class);
                // The id travels under the "xiaomi" extra key, and whoever reads this intent has
                // to use the same key to get it back.
                intent.putExtra("xiaomi", bean.getId());
                getContext().startActivity(intent);
            }
        });
        // The title colour is set on every bind, so recycled rows also show blue_middle.
        viewHolder.tvContent.setTextColor(getContext().getResources().getColor(R.color.blue_middle));
        return convertView;
    }

    private void addFootPrint(String id,HomeListBean bean) {
        // The FootPrint's numeric key is the hash of the id string, so id 42 becomes
        // "42".hashCode(), which is 52*31+50 = 1662.
        FootPrint footPrint = new FootPrint(id.hashCode(),id,bean.getType(),bean.getTitle());
        MyUtils.mySql(footPrint);
    }

    class ViewHolder {
        TextView tvChooseCount;
        TextView tvChooseTime;
        TextView tvContent;
        TextView tvNameTime;
        ImageView ivChooseIcon;

        public ViewHolder(View v) {
            tvChooseCount = (TextView) v.findViewById(R.id.tv_choose_count);
            tvChooseTime = (TextView) v.findViewById(R.id.tv_choose_time);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvNameTime = (TextView) v.findViewById(R.id.tv_name_time);
            ivChooseIcon = (ImageView) v.findViewById(R.id.iv_choose_icon);
        }
    }
}
