/*
 * Lists DefinitionBean choices, each with a bitrate label, and keeps exactly one of them flagged
 * as checked after a tap. Tapping a definition label rewrites the check flags across the whole
 * list and posts that list on the default EventBus. Each row's background reflects its flag when
 * the row is bound.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DefinitionBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DefinitionAdapter extends SimpleBaseAdapter<DefinitionBean> {

	public DefinitionAdapter(List<DefinitionBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DefinitionViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_definition, null);
			holder = new DefinitionViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DefinitionViewHolder) convertView.getTag();
		}

		DefinitionBean bean = mList.get(position);
		holder.tvDefinition.setText(bean.getDefinition());
		// The count gets a kbps suffix, so a count of 800 shows as 800kbps.
		holder.tvCount.setText(bean.getCount() +"kbps");
		holder.tvDefinition.setBackgroundResource(bean.isCheck() ? R.drawable.bg_green : R.drawable.bg_grey);
		holder.tvDefinition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every flag is rewritten, so tapping position 2 of four items leaves only item 2
				// checked; this adapter does not redraw itself here, so the backgrounds change
				// only when the list is refreshed.
				for (int i = 0;i<mList.size();i++){
					if(i ==position){
						mList.get(i).setCheck(true);
					}else{
						mList.get(i).setCheck(false);
					}
				}
				// The event is the adapter's own list object, so a subscriber sees the same beans
				// whose flags were just set.
				EventBus.getDefault().post(mList);
			}
		});
		return convertView;
	}

	static class DefinitionViewHolder {
		TextView tvDefinition, tvCount;

		public DefinitionViewHolder(View v) {
			tvDefinition = (TextView) v.findViewById(R.id.tv_definition);
			tvCount = (TextView) v.findViewById(R.id.tv_count);
		}
	}

}
