/*
 * Draws the sections as equal slots stacked in the middle of the view, each at most 20 dp tall,
 * with letters as centred text and image sections as squares. Touch handling maps the finger's y
 * to a slot with the same sectionHeight and top that onDraw uses. It shows the float view while
 * the finger is down and calls the listener's image or letter method once per newly entered slot;
 * lifting or a cancel hides the float view and forgets the slot.
 */
package com.veldetro.project.gxapp.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.veldetro.project.gxapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of section letters (or images) centred top to bottom. Touching or dragging over it
 * reports the section under the finger and shows the float view until the finger lifts.
 */
public class EasyRecyclerViewSidebar extends View {
    private final List<EasySection> sections = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The tallest a section may be, so a few sections do not spread over the whole height.
    private final float maxSectionHeight;
    private View floatView;
    private OnTouchSectionListener onTouchSectionListener;
    /**
     * -1 means no slot has been reported for the current touch, so the first touch always reports,
     * even on the slot reported last time.
     */
    private int touchedIndex = -1;

    public EasyRecyclerViewSidebar(Context context) {
        this(context, null);
    }

    public EasyRecyclerViewSidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerViewSidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.blue_middle));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        maxSectionHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    }

    public void setSections(List<EasySection> sections) {
        // Sections are copied into the view's own list, so later changes to the caller's list
        // don't show until the next call; null just empties the sidebar.
        this.sections.clear();
        if (sections != null) {
            this.sections.addAll(sections);
        }
        invalidate();
    }

    public void setFloatView(View floatView) {
        this.floatView = floatView;
    }

    public View getFloatView() {
        return floatView;
    }

    public void setOnTouchSectionListener(OnTouchSectionListener onTouchSectionListener) {
        this.onTouchSectionListener = onTouchSectionListener;
    }

    private float sectionHeight() {
        int room = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 500 px of room, 5 sections and a 40 px cap (20 dp at density 2) give min(40,
        // 100) = 40; with 50 sections the slot shrinks to 10.
        return sections.isEmpty() ? 0 : Math.min(maxSectionHeight, (float) room / sections.size());
    }

    private float top() {
        int room = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the stack: with 500 px of room and 5 slots of 40 px, the stack is 200 tall and
        // starts 150 px below the top padding.
        return getPaddingTop() + (room - sectionHeight() * sections.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = sectionHeight();
        float top = top();
        float centerX = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < sections.size(); i++) {
            EasySection section = sections.get(i);
            float centerY = top + height * i + height / 2;
            if (section instanceof EasyImageSection) {
                int resId = ((EasyImageSection) section).resId;
                // A resId of 0 skips drawing; the drawable is fetched again on each draw.
                Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
                if (drawable != null) {
                    // The half side is 40% of the slot, so the image square fills 80% of the slot
                    // height.
                    int half = (int) (height * 0.4f);
                    drawable.setBounds((int) centerX - half, (int) centerY - half, (int) centerX + half, (int) centerY + half);
                    drawable.draw(canvas);
                }
            } else if (section.letter != null) {
                // Ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline down far enough to centre the glyphs on centerY.
                canvas.drawText(section.letter, centerX, centerY - (metrics.ascent + metrics.descent) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down keeps the following move and up events coming to this view.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (sections.isEmpty()) {
                    return true;
                }
                // These are the same slots onDraw uses: with top 150 and height 40, y = 230 gives
                // 2, and y = 100 gives -1 after truncation, which is clamped to 0. If
                // sectionHeight is 0, the float division yields infinity or NaN, and the int cast
                // plus the clamp turn that into a valid index.
                int index = (int) ((event.getY() - top()) / sectionHeight());
                index = Math.max(0, Math.min(index, sections.size() - 1));
                if (floatView != null) {
                    floatView.setVisibility(View.VISIBLE);
                }
                // Reported once per section the finger enters, not on every move.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    touchSection(index);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (floatView != null) {
                    floatView.setVisibility(View.INVISIBLE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void touchSection(int index) {
        if (onTouchSectionListener == null) {
            return;
        }
        EasySection section = sections.get(index);
        // Image sections go to onTouchImageSection; every other section, letter or not, goes to
        // onTouchLetterSection.
        if (section instanceof EasyImageSection) {
            onTouchSectionListener.onTouchImageSection(index, (EasyImageSection) section);
        } else {
            onTouchSectionListener.onTouchLetterSection(index, section);
        }
    }

    public interface OnTouchSectionListener {
        void onTouchImageSection(int sectionIndex, EasyImageSection imageSection);

        void onTouchLetterSection(int sectionIndex, EasySection letterSection);
    }
}
