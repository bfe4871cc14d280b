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
     * Defaults to false, so a new pager does not page by dragging until setSlide(true) is called.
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
     * With isSlide false, swipes go to child views and the pager does not page by dragging; with
     * true, the pager intercepts drags as a ViewPager does and taps still reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide && super.onInterceptTouchEvent(ev);
    }
}
