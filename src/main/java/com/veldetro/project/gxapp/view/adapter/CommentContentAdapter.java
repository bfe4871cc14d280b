/*
 * Binds RepalaysBean replies to item_comment_content rows: the replier's nickname, the nickname
 * being replied to and the reply text. CommentAdapter creates one per comment for its nested reply
 * list, and rows are recycled through the ViewHolder tag.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.RepalaysBean;

import java.util.List;

public class CommentContentAdapter extends MyBaseAdapter<RepalaysBean>{

    private AdapterClickListener adapterClickListener;

    public CommentContentAdapter(Context context, List<RepalaysBean> dataList) {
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
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_content,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // No image or listener is bound, so only the three text fields change when a row is
        // reused.
        final RepalaysBean bean = dataList.get(position);
        viewHolder.tvReplaysName.setText(bean.getNickName());
        viewHolder.tvCommentName.setText(bean.getReply_nickname());
        viewHolder.tvReplayContent.setText(bean.getContent());
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Delete callback keyed by reply position; setAdapterClickListener keeps the single instance.
     */
    public interface AdapterClickListener{
        void delete(int position);
    }

    class ViewHolder{
        TextView tvReplaysName;
        TextView tvCommentName;
        TextView tvReplayContent;

        public ViewHolder(View view){
            tvReplaysName = (TextView) view.findViewById(R.id.tv_replays_name);
            tvCommentName = (TextView) view.findViewById(R.id.tv_comment_name);
            tvReplayContent = (TextView) view.findViewById(R.id.tv_replay_content);
        }
    }
}
