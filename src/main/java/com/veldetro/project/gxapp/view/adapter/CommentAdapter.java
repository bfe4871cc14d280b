/*
 * Shows top-level comments as item_comment rows, each with a circular avatar, nickname, creation
 * time, text and a nested list of replies. getView recycles rows through the ViewHolder tag and
 * builds a CommentContentAdapter over the comment's replies for the embedded AllListView. Tapping
 * a row posts a ReployEventBus that wraps the comment on the default EventBus, so the reply action
 * is handled by whatever subscriber is registered there.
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
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.event.ReployEventBus;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.view.defindview.AllListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends MyBaseAdapter<CommentBean>{

    private AdapterClickListener adapterClickListener;

    public CommentAdapter(Context context, List<CommentBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null ){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CommentBean bean = dataList.get(position);
        // Placeholder and error both use default_logo, so the avatar slot shows it while the image
        // loads and when loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH);
        // transform changes requestOptions in place, so the circle crop takes effect even though
        // the returned options are not kept.
        requestOptions.transform(new GlideCircleTransform());
        Glide.with(getContext())
                .load(bean.getAvatar())
                .apply(requestOptions)
                .into(viewHolder.ivImage);
        viewHolder.tvCommentName.setText(bean.getNickname());
        viewHolder.tvCommentTime.setText(bean.getCreated());
        viewHolder.tvCommentContent.setText(bean.getContent());
        // A new reply adapter is built on each bind, so a recycled row never keeps the replies of
        // the comment it showed before.
        viewHolder.lvReplay.setAdapter(new CommentContentAdapter(getContext(),bean.getReplays()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the whole CommentBean, so the subscriber knows which comment
                // is being replied to.
                EventBus.getDefault().post(new ReployEventBus(bean));
            }
        });
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Delete callback keyed by row position; setAdapterClickListener keeps the single instance.
     */
    public interface AdapterClickListener{
        void delete(int position);
    }

    class ViewHolder{
        ImageView ivImage;
        TextView tvCommentName;
        TextView tvCommentTime;
        TextView tvCommentContent;
        AllListView lvReplay;

        public ViewHolder(View view){
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            tvCommentName = (TextView) view.findViewById(R.id.tv_comment_name);
            tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
            tvCommentContent = (TextView) view.findViewById(R.id.tv_comment_content);
            lvReplay = (AllListView) view.findViewById(R.id.lv_replay);
        }
    }
}
