/*
 * Binds each history string to a row and passes taps on the row's delete icon to a listener that
 * the owner sets. The adapter removes nothing itself: delete only reports the row's position, and
 * any change to dataList and the refresh that follows are left to the listener.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

import java.util.List;

/**
 * Search history rows: the text, and a delete icon that reports the row's position. Row taps
 * stay with the ListView's item listener (the icon is not focusable).
 */
public class SearchAdapter extends MyBaseAdapter<String> {
    /**
     * Null until setAdapterClickListener is called; taps on the icon are ignored while it is null.
     */
    private AdapterClickListener adapterClickListener;

    public SearchAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvHistory.setText(dataList.get(position));
        // A new listener is set on every bind, so a recycled icon reports the row it shows now,
        // not the row it was first inflated for.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterClickListener != null) {
                    // This is the index at bind time, so the icon on the first row reports 0.
                    adapterClickListener.delete(position);
                }
            }
        });
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    class ViewHolder {
        TextView tvHistory;
        ImageView ivDelete;

        public ViewHolder(View view) {
            tvHistory = (TextView) view.findViewById(R.id.tv_search_history);
            ivDelete = (ImageView) view.findViewById(R.id.iv_search_history_delete);
        }
    }

    /**
     * Implementers get the tapped row's index in dataList.
     */
    public interface AdapterClickListener {
        void delete(int position);
    }
}
