/*
 * Binds each MatrixBean to an item_have_matrix row that shows a round avatar, the user's nickname
 * and a description, and opens MatrixInfoActivity with the user's id when the row is tapped. Each
 * row caches its child views in a ViewHolder stored as the view's tag. Every field is therefore
 * rewritten on each getView call, so a recycled row shows only the current item.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MatrixBean;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;

import java.util.List;

public class HaveMatrixAdapter extends MyBaseAdapter<MatrixBean> {
    private AdapterClickListener adapterClickListener;

    public HaveMatrixAdapter(Context context, List<MatrixBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The first use inflates the layout and keeps its child views in a new holder. A recycled
        // view reuses the holder from its tag, so findViewById is not repeated.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_have_matrix, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Sizes are applied again on every bind, recycled rows included: a 120 by 120 avatar, with
        // text sizes 22 for the title and 18 for the content, as scaled by SizeUtils.
        SizeUtils.setLayoutSize(viewHolder.ivImage, 120, 120);
        SizeUtils.setTextSize(viewHolder.tv_title, 22);
        SizeUtils.setTextSize(viewHolder.tv_content, 18);

        viewHolder.tv_title.setText(dataList.get(position).getUserNickName());
        // A null or empty description falls back to the fixed placeholder text, so a recycled row
        // never keeps the previous item's description.
        if (dataList.get(position).getDescription() != null && !dataList.get(position).getDescription().equals("")) {
            viewHolder.tv_content.setText(dataList.get(position).getDescription());
        } else {
            viewHolder.tv_content.setText("暂无");
        }
        // A failed load shows default_logo, and GlideCircleTransform crops the loaded avatar to a
        // circle.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(getContext()).load(dataList.get(position).getUserImage()).apply(options).into(viewHolder.ivImage);
        // A new listener replaces the old one on each bind. It reads dataList at click time for
        // the captured position, and passes that user's id to openActivity with
        // MatrixInfoActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MatrixInfoActivity.class, dataList.get(position).getUserId());
            }
        });
        return view;
    }


    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Holds the row's image and two text views, looked up once per inflated row.
     */
    class ViewHolder {
        ImageView ivImage;
        TextView tv_title;
        TextView tv_content;

        public ViewHolder(View view) {
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    /**
     * A callback type with a single delete(int position) method; this adapter only stores an
     * instance through setAdapterClickListener.
     */
    public interface AdapterClickListener {

        void delete(int position);

    }
}
