/*
 * Binds CommentBean items from the list held by SimpleBaseAdapter to item_comments rows showing a
 * circular avatar, nickname, friendly-formatted creation time and content. The adapter can be
 * built with a list or with a context alone. Rows are recycled through the ViewHolder tag. Unlike
 * CommentAdapter, it shows no replies and attaches no click handling to rows.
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
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;

import java.util.List;

public class CommentsAdapter extends SimpleBaseAdapter<CommentBean> {

	private AdapterClickListener adapterClickListener;

	public CommentsAdapter(List<CommentBean> list, Context context) {
		super(list, context);
	}

	public CommentsAdapter( Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comments, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommentBean bean = mList.get(position);
		// Avatar options are default_logo as both placeholder and error image, high load priority,
		// and a circle transform that is added to the same object on the next line.
		RequestOptions requestOptions = new RequestOptions()
				.placeholder(R.mipmap.default_logo)
				.error(R.mipmap.default_logo)
				.priority(Priority.HIGH);
		requestOptions.transform(new GlideCircleTransform());
		Glide.with(context)
				.load(bean.getAvatar())
				.apply(requestOptions)
				.into(holder.ivImage);
		holder.tvCommentName.setText(bean.getNickname());
		// The creation time goes through TimeUtils.friendlyTimeFormat here, whereas CommentAdapter
		// shows it unformatted.
		holder.tvCommentTime.setText(TimeUtils.friendlyTimeFormat(bean.getCreated()));
		holder.tvCommentContent.setText(bean.getContent());
		// The resize runs on every bind after the load is queued, so every row, recycled or new,
		// gets the same 60 by 60 avatar size in SizeUtils' units.
		SizeUtils.setLayoutSize(holder.ivImage,60,60);
		return convertView;
	}

	public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
		this.adapterClickListener = adapterClickListener;
	}

	public interface AdapterClickListener{
		void delete(int position);
	}

	class ViewHolder{
		ImageView ivImage;
		TextView tvCommentName;
		TextView tvCommentTime;
		TextView tvCommentContent;

		public ViewHolder(View view){
			ivImage = (ImageView) view.findViewById(R.id.iv_image);
			tvCommentName = (TextView) view.findViewById(R.id.tv_comment_name);
			tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
			tvCommentContent = (TextView) view.findViewById(R.id.tv_comment_content);
		}
	}

}
