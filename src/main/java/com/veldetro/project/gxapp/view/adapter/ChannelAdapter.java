/*
 * Binds each ChannelInfo in the list held by SimpleBaseAdapter to an adapter_channel row showing
 * its device detail, channel number and device type. A row is inflated only when the list hands in
 * no recycled view, and its ChannelViewHolder is kept as the view's tag so later binds skip the
 * findViewById lookups.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pgc.flive.model.ChannelInfo;
import com.veldetro.project.gxapp.R;

import java.util.List;

public class ChannelAdapter extends SimpleBaseAdapter<ChannelInfo> {

	public ChannelAdapter(List<ChannelInfo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_channel, null);
			holder = new ChannelViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}

		ChannelInfo info = mList.get(position);
		holder.tvEquipmentContent.setText(info.getDevice_detail());
		holder.tvEquipmentName.setText(info.getChannel_no());
		// Concatenating an empty string turns the device type into a String whatever its type, and
		// a null value shows as the text "null".
		holder.tvEquipmentType.setText(info.getDevice_type() + "");
		return convertView;
	}

	static class ChannelViewHolder {
		TextView tvEquipmentName, tvEquipmentType, tvEquipmentContent;

		public ChannelViewHolder(View v) {
			tvEquipmentName = (TextView) v.findViewById(R.id.tv_equipment_name);
			tvEquipmentType = (TextView) v.findViewById(R.id.tv_equipment_type);
			tvEquipmentContent = (TextView) v.findViewById(R.id.tv_equipment_content);
		}
	}

}
