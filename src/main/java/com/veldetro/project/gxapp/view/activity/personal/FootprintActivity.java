/*
 * Shows the stored footprint records grouped by the string TimeUtils.getYYMMDDX derives from each
 * record's timestamp, in a list whose groups all start expanded. getFootList reads every FootPrint
 * row from the local database and collects the distinct keys in a TreeSet. It then builds one
 * FootListBean per key, walking the keys from the last in sorted order to the first, and orders
 * each group's records newest timestamp first. Tapping a record opens either the live-info screen
 * or the video screen, passing along its keyword.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FootListBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.adapter.ExpandableListAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * 个人足迹
 */
public class FootprintActivity extends BaseActivity {
    ExpandableListView listView;
    private ExpandableListAdapter expandableListAdapter;
    /**
     * Distinct group keys in ascending string order, filled from the TreeSet; groups are built
     * from its end backwards.
     */
    private List<String> list = new ArrayList<>();
    /**
     * One FootListBean per key, in display order; the adapter and the click listener both index
     * into it by group position.
     */
    private List<FootListBean> footListBeanList = new ArrayList<>();
    /**
     * Scratch list reused for each group: it is cleared at the start of each pass and only copied
     * into footListOrder, so no bean holds it.
     */
    private List<FootPrint> footList = new ArrayList<>();
    /**
     * One key per footprint row in table order, duplicates kept; none of these fields is reset, so
     * getFootList expects to run only once.
     */
    private List<String> timeList = new ArrayList<>();

    @Override
    public void initView() {
        setTitle("个人足迹");
        listView = (ExpandableListView) findViewById(R.id.expandable_list);
        getFootList();
    }

    private void getFootList() {
        List<FootPrint> footPrintList = (List<FootPrint>) MyApplication.sDb.query(new QueryBuilder(FootPrint.class));

        for (int i = 0; i < footPrintList.size(); i++) {
            timeList.add(TimeUtils.getYYMMDDX(footPrintList.get(i).getTimestr()));
            Log.e("x_log", "footPrintList:" + footPrintList.get(i).getType());
        }
        Log.e("x_log", "timeList:" + timeList.toString());
        // The TreeSet drops duplicate keys and sorts the rest by natural string order, e.g. keys
        // [b, a, b] become [a, b].
        TreeSet<String> ts = new TreeSet<String>(timeList);
        list.addAll(ts);

        Log.e("x_log", "timeList:" + list.toString());
        // Counting down from list.size() - 1 makes the last key in sorted order the first group;
        // with keys [a, b] the groups come out b, then a.
        for (int i = list.size() - 1; i >= 0; i--) {
            FootListBean bean = new FootListBean();
            footList.clear();
            for (int j = 0; j < footPrintList.size(); j++) {
                // Each record's key is recomputed here, so every group pass scans the whole table.
                if (list.get(i).equals(TimeUtils.getYYMMDDX(footPrintList.get(j).getTimestr()))) {
                    footList.add(footPrintList.get(j));
                }
            }
            List<Long> footListTime = new ArrayList<>();

            // Each distinct timestamp is taken once from every footprint, not just this day's, so
            // the outer loop below runs over the whole table for each day.
            for (FootPrint footPrint : footPrintList) {
                if (!footListTime.contains(footPrint.getTimestr())) {
                    footListTime.add(footPrint.getTimestr());
                }
            }

            Collections.sort(footListTime);
            List<FootPrint> footListOrder = new ArrayList<>();

            // Walking the sorted timestamps backwards gives newest first; entries of this day
            // with the same timestamp are added once each, in table order.
            for (int j = footListTime.size() - 1; j >= 0; j--) {
                for (FootPrint footPrint : footList) {
                    if (footPrint.getTimestr() == footListTime.get(j)) {
                        footListOrder.add(footPrint);
                    }
                }
            }

            bean.setTime(list.get(i));
            bean.setFootPrintList(footListOrder);
            footListBeanList.add(bean);
        }

        expandableListAdapter = new ExpandableListAdapter(footListBeanList);
        listView.setAdapter(expandableListAdapter);
        listView.setGroupIndicator(null);
        // Read before any group is expanded, so the flattened item count equals the number of
        // groups; expanding inside the loop does not move the saved bound.
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Types 3 and 15 open LiveInfoActivity and every other type opens VideoActivity;
                // both pass the keyword parsed as an int under the extra key "xiaomi", and
                // Integer.valueOf throws if the keyword is not a decimal integer.
                if (footListBeanList.get(groupPosition).getFootPrintList().get(childPosition).getType() == 3 || footListBeanList.get(groupPosition).getFootPrintList().get(childPosition).getType() == 15) {
                    Intent intent = new Intent(FootprintActivity.this, LiveInfoActivity.class);
                    intent.putExtra("xiaomi", Integer.valueOf(footListBeanList.get(groupPosition).getFootPrintList().get(childPosition).getKeyword()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FootprintActivity.this, VideoActivity.class);
                    intent.putExtra("xiaomi", Integer.valueOf(footListBeanList.get(groupPosition).getFootPrintList().get(childPosition).getKeyword()));
                    startActivity(intent);
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_footprint;
    }


}
