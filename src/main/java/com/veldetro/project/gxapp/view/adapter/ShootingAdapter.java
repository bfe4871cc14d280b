/*
 * Shows ShootingBean items as an icon with a name and makes the icon a single-choice selector.
 * Tapping an icon marks that bean checked and all the others unchecked, then posts a
 * ShootingResponse on the default EventBus holding the whole list and the tapped position. getView
 * never reads the check flag, so the rows here do not change on a tap; the new selection is
 * carried out only by the event.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.ShootingBean;
import com.veldetro.project.gxapp.model.beans.ShootingResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShootingAdapter extends SimpleBaseAdapter<ShootingBean> {


    public ShootingAdapter(ArrayList<ShootingBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShootingViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_shooting, null);
            holder = new ShootingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShootingViewHolder) convertView.getTag();
        }
        ShootingBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvShooting.setImageResource(bean.getIcon());
        holder.tvShooting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walking the whole list clears any earlier check, so afterwards only the tapped
                // bean is checked.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).setCheck(true);
                    } else {
                        mList.get(i).setCheck(false);
                    }
                }
                ShootingResponse shootingResponse = new ShootingResponse();
                // The cast requires mList to be an ArrayList at runtime, or it throws
                // ClassCastException. No copy is made here, so the event carries this same list.
                shootingResponse.setList((ArrayList<ShootingBean>) mList);
                shootingResponse.setPostion(position);
                EventBus.getDefault().post(shootingResponse);
            }
        });
        return convertView;
    }

    static class ShootingViewHolder {

        ImageView tvShooting;
        TextView tvName;

        public ShootingViewHolder(View view) {
            tvShooting = (ImageView) view.findViewById(R.id.tv_shooting);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
