package com.veldetro.project.gxapp.view.defindview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止滑动的Vpager
 */
public class ViewPagerSlide extends ViewPager {
    /**
     * Defaults to false, so a new pager never steals touch events from its children until
     * setSlide(true) is called.
     */
    private boolean isSlide = false;

    public void setSlide(boolean slide) {
        this.isSlide = slide;
    }

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning isSlide decides whether the pager intercepts touches; with false, swipes go to
     * child views and the pager does not page by dragging.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide;
    }
}
