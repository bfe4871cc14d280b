/*
 * Measures the grid normally until it has a child, then forces an exact height derived from the
 * first child's current height instead of the parent's height constraint.
 */
package com.veldetro.project.gxapp.view.defindview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView whose height is five times the height of its first child.
 */
public class GridView5 extends GridView {
    public GridView5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View firstChild = getChildAt(0);
        if (firstChild == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // getHeight is the child's last laid-out height, so before the first layout it is 0 and
        // the grid is measured exactly 0 tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(firstChild.getHeight() * 5, MeasureSpec.EXACTLY));
    }
}
