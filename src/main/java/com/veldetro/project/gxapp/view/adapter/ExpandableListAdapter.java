/*
 * Shows FootListBean groups, each titled by its time, with the group's footprint entries as
 * children. Counts and lookups for groups and children all read the same groupData list, and
 * children are reached through each group's getFootPrintList. Group and child views are recycled
 * through holder objects stored as view tags. Group and child ids are the positions themselves.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FootListBean;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "IndicatorExpandableList";
    private List<FootListBean> groupData;

    public ExpandableListAdapter(List<FootListBean> groupData) {
        this.groupData = groupData;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its own footprint list, so a group with an empty
        // list shows no children.
        return groupData.get(groupPosition).getFootPrintList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupData.get(groupPosition).getFootPrintList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so they stay stable only while groupData and each footprint
        // list keep their order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, since the list attaches the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_indicator);
            holder.tvLine = (TextView) convertView.findViewById(R.id.tv_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The divider line is hidden only on the first group, so it separates each later group
        // from the one above. Both branches are needed because a recycled view may carry either
        // visibility.
        if (groupPosition == 0) {
            holder.tvLine.setVisibility(View.GONE);
        } else {
            holder.tvLine.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(groupData.get(groupPosition).getTime());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
            holder = new ChildViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        } else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(groupData.get(groupPosition).getFootPrintList().get(childPosition).getTitle());

        // Types 3 and 15 get the live icon and every other type gets the v icon; the else branch
        // also resets the icon on a recycled row.
        if (groupData.get(groupPosition).getFootPrintList().get(childPosition).getType() == 3 ||
                groupData.get(groupPosition).getFootPrintList().get(childPosition).getType() == 15){
            holder.ivType.setImageResource(R.mipmap.icon_live);
        }else {
            holder.ivType.setImageResource(R.mipmap.v);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so child click handling on the list receives taps.
        return true;
    }

    private static class GroupViewHolder {
        TextView tvTitle;
        TextView tvLine;
    }

    private static class ChildViewHolder {
        TextView tvTitle;
        ImageView ivType;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }
}
