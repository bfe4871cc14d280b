/*
 * Binds MatrixBean accounts into list rows that show a round avatar, nickname, description and a
 * subscribe button, reusing row holders through the view's tag. The button reads "已订阅"
 * (subscribed) in gray when isAttention is true and "+订阅" in blue otherwise. Taps on the button
 * and on the whole row are not handled here; they are forwarded by position to the
 * AdapterClickListener.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MatrixBean;
import com.veldetro.project.gxapp.model.utils.ImageTools;

import java.util.List;

public class  SearchContentMatrixAdapter extends MyBaseAdapter<MatrixBean> {

    /**
     * Receives button and row taps. Both handlers call it without a null check, so
     * setAdapterClickListener must be called before the user can tap.
     */
    private AdapterClickListener adapterClickListener;

    public SearchContentMatrixAdapter(Context context, List<MatrixBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void setCount(int c) {
        super.setCount(c);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_matrix_content, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageTools.displayCircleImage(dataList.get(position).getUserImage(), viewHolder.image, R.mipmap.default_logo);
        viewHolder.section_name_tv.setText(dataList.get(position).getUserNickName());
        viewHolder.title.setText(dataList.get(position).getDescription());
        // Text, color and background are all set in both branches, so a recycled row never keeps
        // the other state's look.
        if (dataList.get(position).isAttention()) {
            viewHolder.tv_read.setText("已订阅");
            viewHolder.tv_read.setTextColor(getContext().getResources().getColor(R.color.gray_light));
            viewHolder.tv_read.setBackgroundResource(R.drawable.shape_gray_45);
        } else {
            viewHolder.tv_read.setText("+订阅");
            viewHolder.tv_read.setTextColor(getContext().getResources().getColor(R.color.blue_middle));
            viewHolder.tv_read.setBackgroundResource(R.drawable.shape_blue_middle_45);
        }

        // The listeners are replaced on each bind, so the captured position matches the item this
        // recycled row now shows.
        viewHolder.tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adapterClickListener.Subscribe(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener listener) {
        this.adapterClickListener = listener;
    }

    /**
     * Subscribe fires for the subscribe button and onItemClick for a tap anywhere else on the row.
     * Both receive the adapter position.
     */
    public interface AdapterClickListener {
        public void Subscribe(int position);
        public void onItemClick(int position);

    }


    class ViewHolder {
        ImageView image;
        TextView tv_read;
        TextView section_name_tv;
        TextView title;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.section_iv);
            section_name_tv = (TextView) view.findViewById(R.id.section_name_tv);
            title = (TextView) view.findViewById(R.id.title);
            tv_read = (TextView) view.findViewById(R.id.tv_read);
        }

    }
}
