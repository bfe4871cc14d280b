/*
 * Gets its rows from a ListAdapter and sets them side by side in onLayout. The rows stay as
 * children until the adapter reports a change; reset then drops them and the next layout rebuilds
 * all of them. scrollToClamped keeps the scroll offset between 0 and contentWidth minus the view's
 * width, after each layout and each drag step. Touch handling has two stages:
 * onInterceptTouchEvent watches for a sideways move past touchSlop and then claims the gesture,
 * and from then on onTouchEvent turns finger movement into changes of scrollX.
 */
package com.veldetro.project.gxapp.view.defindview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right, dragged sideways when its rows are wider than it. Each row is as
 * wide as its LayoutParams.width says (wrap_content when it has none). Every row is built when
 * the data changes; the lists here are short.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Set in onLayout to the rows' total width plus both side paddings; it is the right limit for
     * clamping.
     */
    private int contentWidth;
    private float downX;
    /**
     * Finger x at the previous drag step; each move scrolls by the difference from it.
     */
    private float lastX;
    private boolean dragging;
    private final int touchSlop;
    /**
     * Both change and invalidation rebuild every row, because rows are never recycled or updated
     * in place.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // triggers rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at the left edge.
        scrollTo(0, 0);
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Drops the rows; the next layout builds them again from the adapter.
     */
    private void reset() {
        // removeAllViewsInLayout does not request a layout for each child; the single
        // requestLayout after it schedules the rebuild.
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Rows are made only when there are none, so an ordinary relayout measures the existing
        // rows again without calling getView.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
            }
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Across, the room is the inner width: wrap_content rows measure freely and
            // match_parent rows take the whole inner width.
            child.measure(childSpec(params.width, getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.UNSPECIFIED),
                    childSpec(params.height, height, MeasureSpec.AT_MOST));
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            // With a left padding of 10 and three rows 90 wide, x runs 10, 100, 190 and ends at
            // 280; a right padding of 10 then gives a contentWidth of 290.
            x += child.getMeasuredWidth();
        }
        contentWidth = x + getPaddingRight();
        // Clamps again after layout, so the offset is pulled back when rows shrink or the view
        // widens.
        scrollToClamped(getScrollX());
    }

    /**
     * A fixed size is exact and match_parent takes the room there is; wrap_content is measured
     * with wrapMode: freely across (UNSPECIFIED), up to the room down (AT_MOST).
     */
    private static int childSpec(int size, int room, int wrapMode) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        } else if (size == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(Math.max(room, 0), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(room, 0), wrapMode);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private void scrollToClamped(int x) {
        // When the content is narrower than the view, contentWidth minus getWidth() is negative
        // (290 - 300 = -10), and the outer max holds the scroll at 0.
        scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    /**
     * Taps go on to the rows; a sideways move past the touch slop becomes a drag of the list.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // lastX is reset here, so the first scroll step starts from where the drag
                    // began and does not jump by the slop distance; the parent is then kept from
                    // taking the gesture.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true once dragging sends the rest of the gesture to onTouchEvent, and the row
        // under the finger receives ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // When the finger moves left, scrollX grows, so the content follows the finger:
                // with lastX at 200 and x at 180, the list scrolls 20 further right.
                scrollToClamped(getScrollX() + (int) (lastX - ev.getX()));
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Always true, so the view keeps receiving the moves of a gesture it has taken, including
        // one that began on a gap between rows.
        return true;
    }
}
