/*
 * Feeds a RecyclerView with AllMatrixBean accounts in one layout and builds the section index a
 * sidebar uses to jump between groups. getSections rebuilds three caches together: the section
 * list, a map from section index to the first item position in it, and a map from item position to
 * its section. getPositionForSection and getSectionForPosition only read those maps, so they
 * reflect the data as of the last getSections call. Items flagged top become image sections of
 * their own, and the other items are grouped by runs of equal header text.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.AllMatrixBean;
import com.veldetro.project.gxapp.model.utils.ImageTools;
import com.veldetro.project.gxapp.view.sidebar.EasyImageSection;
import com.veldetro.project.gxapp.view.sidebar.EasyRecyclerSectionIndexer;
import com.veldetro.project.gxapp.view.sidebar.EasySection;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends EasyRecyclerViewAdapter implements EasyRecyclerSectionIndexer<EasySection> {

    private List<EasySection> easySections;
    private SparseIntArray sectionOfPosition;
    private SparseIntArray positionOfSection;
    private AdapterClickListener adapterClickListener;
    private Context context;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.item_image_section,
        };
    }

    /**
     * Always returns 0, the index of the only layout in getItemLayouts.
     */
    @Override
    public int getRecycleViewItemType(int position) {

        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, final int position) {
        AllMatrixBean vo = (AllMatrixBean) this.getItem(position);
        if (vo == null) {
            return;
        }


        TextView sortTextView = (TextView) holder.findViewById(R.id.section_header_tv);
        ImageView imageView = (ImageView) holder.findViewById(R.id.section_iv);
        TextView sectionNameTv = (TextView) holder.findViewById(R.id.section_name_tv);
        TextView titleTv = (TextView) holder.findViewById(R.id.title);
        TextView tv_read = (TextView) holder.findViewById(R.id.tv_read);
        RelativeLayout re_layout = (RelativeLayout) holder.findViewById(R.id.re_layout);

        // A null or empty nickname or description shows the placeholder "暂无" (none).
        if (!TextUtils.isEmpty(vo.getUserNickName())) {
            sectionNameTv.setText(vo.getUserNickName());
        } else {
            sectionNameTv.setText("暂无");
        }

        if (!TextUtils.isEmpty(vo.getDescription())) {
            titleTv.setText(vo.getDescription());
        } else {
            titleTv.setText("暂无");
        }

        ImageTools.displayCircleImage(vo.getUserImage(), imageView, R.mipmap.default_logo);
        // The header text is set here only for the first row. setHeaderLogic, called at the end,
        // is the per-row hook for other positions.
        if (position == 0) {
            sortTextView.setVisibility(View.VISIBLE);
            sortTextView.setText(vo.getHeader());
        }

        if (vo.isAttention()) {
            tv_read.setText("已订阅");
            tv_read.setTextColor(context.getResources().getColor(R.color.gray_light));
            tv_read.setBackgroundResource(R.drawable.shape_gray_45);
        } else {
            tv_read.setText("+订阅");
            tv_read.setTextColor(context.getResources().getColor(R.color.blue_middle));
            tv_read.setBackgroundResource(R.drawable.shape_blue_middle_45);
        }

        // adapterClickListener is used without a null check, so it must be set before rows can be
        // tapped.
        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adapterClickListener.Subscribe(position);
            }
        });
        re_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.onItemClick(position);
            }
        });
        this.setHeaderLogic(vo, sortTextView, holder, position);
    }


    /**
     * Does nothing in this class. A subclass can override it to show or hide each row's header,
     * and setHeader is a helper for that.
     */
    public void setHeaderLogic(AllMatrixBean vo, TextView sectionHeaderTv, EasyRecyclerViewHolder holder, int position) {
    }

    public void setHeader(boolean isHeader, TextView sectionHeaderTv, String text) {
        if (isHeader) {
            sectionHeaderTv.setText(text);
            sectionHeaderTv.setVisibility(View.VISIBLE);
        } else {
            sectionHeaderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Example with items [top, "A", "A", "B"]. At i=0 the top item gives image section 0, starting
     * at 0. At i=1 the item follows an image section, so "A" opens section 1 at 1. At i=2 the
     * header matches "A", so the item joins section 1. At i=3 the header differs, so "B" opens
     * section 2 at 3. The result is positionOfSection {0:0, 1:1, 2:3} and sectionOfPosition {0:0,
     * 1:1, 2:1, 3:2}.
     */
    @Override
    public List<EasySection> getSections() {
        this.resetSectionCache();
        int size = this.getItemCount();
        if (size < 1) {
            return this.easySections;
        }

        for (int i = 0; i < size; ++i) {
            AllMatrixBean vo = (AllMatrixBean) this.getItem(i);
            String section = vo.getHeader();
            int sectionLen = easySections.size();
            // sectionPosition starts as the index of the last section so far, or 0 when there is
            // none yet.
            int sectionPosition = sectionLen == 0 ? 0 : sectionLen - 1;

            if (vo.top) {
                // A top item always adds a new image section after the last one. At i=0 it becomes
                // section 0.
                sectionPosition = i == 0 ? 0 : sectionPosition + 1;
                positionOfSection.put(sectionPosition, i);
                this.easySections.add(new EasyImageSection(vo.resId, this.getEasyImageSection(), i));
                this.sectionOfPosition.put(i, sectionPosition);
            } else {
                if (sectionPosition < this.easySections.size()) {
                    EasySection preSection = this.easySections.get(sectionPosition);
                    if (preSection instanceof EasyImageSection) {
                        this.easySections.add(new EasySection(section));
                        sectionPosition = sectionPosition + 1;
                        positionOfSection.put(sectionPosition, i);
                    } else if (preSection.letter != null && section != null && !preSection.letter.equals(section)) {
                        this.easySections.add(new EasySection(section));
                        sectionPosition = sectionPosition + 1;
                        positionOfSection.put(sectionPosition, i);
                    }

                    this.sectionOfPosition.put(i, sectionPosition);
                } else {
                    // While there are no sections yet, the first item with a non-empty header
                    // opens section 0. Items with empty headers before it are still mapped to
                    // section 0.
                    if (sectionPosition == 0) {
                        if (!(TextUtils.isEmpty(vo.getHeader()))) {
                            this.easySections.add(new EasySection(vo.getHeader()));
                            positionOfSection.put(sectionPosition, i);
                        }
                    }
                    this.sectionOfPosition.put(i, sectionPosition);
                }

            }
        }
        return this.easySections;
    }

    /**
     * Creates the caches on first use and empties them on later calls, so each getSections call
     * rebuilds from scratch instead of appending.
     */
    private void resetSectionCache() {
        if (easySections == null) this.easySections = new ArrayList();
        if (easySections.size() > 0) this.easySections.clear();

        if (sectionOfPosition == null) this.sectionOfPosition = new SparseIntArray();
        if (sectionOfPosition.size() > 0) this.sectionOfPosition.clear();

        if (positionOfSection == null) this.positionOfSection = new SparseIntArray();
        if (positionOfSection.size() > 0) this.positionOfSection.clear();
    }

    /**
     * The maps are created only by getSections, so it must have run before this lookup. A missing
     * key reads as 0 under SparseIntArray.get.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        return this.positionOfSection.get(sectionIndex);
    }

    /**
     * The same precondition applies here. An unmapped position returns section 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        return this.sectionOfPosition.get(position);
    }

    public void setAdapterClickListener(AdapterClickListener listener) {
        this.adapterClickListener = listener;
    }

    public interface AdapterClickListener {
        public void Subscribe(int position);
        public void onItemClick(int position);

    }


    /**
     * The shape passed to each image section in getSections. A subclass can override it.
     */
    public int getEasyImageSection() {
        return EasyImageSection.CIRCLE;
    }

}
