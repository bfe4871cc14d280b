package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.veldetro.project.gxapp.model.beans.AllMatrixBean;
import com.veldetro.project.gxapp.view.sidebar.EasyImageSection;

/**
 * SectionAdapter with circular section images, and a letter header on the first row of each
 * letter.
 */
public class CircleImageSectionAdapter extends SectionAdapter {

    public CircleImageSectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getEasyImageSection() {
        return EasyImageSection.CIRCLE;
    }

    /**
     * Row 0 keeps the header SectionAdapter already showed. Every other row sets the visibility
     * either way, because recycled rows keep whatever the last bind left.
     */
    @Override
    public void setHeaderLogic(AllMatrixBean vo, TextView headerTv, EasyRecyclerViewHolder holder, int position) {
        if (position == 0) {
            // The first row returns without touching the header.
            return;
        }
        // Top rows never show a letter header.
        if (vo.top) {
            setHeader(false, headerTv, null);
            return;
        }
        AllMatrixBean pre = (AllMatrixBean) getItem(position - 1);
        // A header opens a new letter: previous row missing, pinned to top, or under another
        // letter. vo.getHeader() must not be null here.
        if (pre == null || pre.top || !vo.getHeader().equals(pre.getHeader())) {
            setHeader(true, headerTv, vo.getHeader());
        } else {
            setHeader(false, headerTv, null);
        }
    }
}
