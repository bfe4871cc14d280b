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
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;

import java.util.List;

/**
 * Recommended accounts (MatrixFragment's grid and horizontal list share one instance): round
 * avatar over the nickname; a tap opens the account's page.
 */
public class NoMatrixAdapter extends MyBaseAdapter<MatrixBean> {

    public NoMatrixAdapter(Context context, List<MatrixBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated against the parent so the row keeps its 90dp width in the HorizontalListView.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_no_matrix, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row keeps its holder. The text, the image and the click listener are all
            // set again below, so nothing from the row it showed before remains.
            holder = (ViewHolder) view.getTag();
        }
        // The bean is final so the click listener keeps this row's bean, not whatever the view
        // shows after it is recycled.
        final MatrixBean bean = dataList.get(position);
        holder.tvName.setText(bean.getUserNickName());
        // The circle transform makes the avatar round. The default logo shows while the image
        // loads and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(getContext()).load(bean.getUserImage()).apply(options).into(holder.ivHead);
        // The user id travels under "data", which MatrixInfoActivity reads, as in HaveMatrixAdapter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MatrixInfoActivity.class, bean.getUserId());
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;

        public ViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.iv_no_matrix_head);
            tvName = (TextView) view.findViewById(R.id.tv_no_matrix_name);
        }
    }
}
