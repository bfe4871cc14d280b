package com.veldetro.project.gxapp.view.defindview;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One line of text that runs in from the right edge and out at the left. The end of each pass
 * calls OnMargueeListener.onRollOver, which usually sets the next text and starts again.
 */
public class MarqueeView extends TextView {
    // Scroll speed in dp per second, and the time between two steps.
    private static final int SPEED_DP = 60;
    private static final int FRAME_MS = 16;
    private OnMargueeListener onMargueeListener;
    /**
     * Set when startScroll ran before the view had a width; onSizeChanged then starts the pass.
     */
    private boolean waitingForLayout;
    private int from;
    private int to;
    private long startTime;
    private long duration;
    // One step of the pass; the position follows the clock, so late steps do not slow it down.
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // This is the clock postDelayed uses, so a late step still lands where the elapsed
            // time says.
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (elapsed >= duration) {
                // The last step sets the end exactly, because the integer division below rounds
                // down.
                scrollTo(to, 0);
                if (onMargueeListener != null) {
                    onMargueeListener.onRollOver();
                }
                return;
            }
            // Example: width 300 px and text 600 px give from -300 and to 600. Halfway through,
            // the scroll is -300 + 900 / 2 = 150.
            scrollTo(from + (int) ((to - from) * elapsed / duration), 0);
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    public void setOnMargueeListener(OnMargueeListener onMargueeListener) {
        this.onMargueeListener = onMargueeListener;
    }

    /**
     * Starts a pass from the right edge, dropping any pass under way. Does nothing without text,
     * so an empty marquee never reports a roll-over. Without a width yet the pass waits for
     * one, since its length depends on the width.
     */
    public void startScroll() {
        // Any posted step is cancelled first, so two passes never run at once.
        stopScroll();
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        if (getWidth() == 0) {
            waitingForLayout = true;
            return;
        }
        // A negative scroll puts the start of the text at the right edge. At to, the end of the
        // text has left at the left edge.
        from = -getWidth();
        to = (int) getPaint().measureText(getText().toString());
        // Example: density 2 gives 120 px/s, so a 900 px run takes 7500 ms. The floor of 1 keeps
        // the divisor in step from being zero.
        duration = Math.max(1, (long) ((to - from) * 1000 / (SPEED_DP * getResources().getDisplayMetrics().density)));
        startTime = SystemClock.uptimeMillis();
        scrollTo(from, 0);
        postDelayed(step, FRAME_MS);
    }

    /**
     * Stops where the text is; startScroll begins a new pass.
     */
    public void stopScroll() {
        waitingForLayout = false;
        removeCallbacks(step);
    }

    /**
     * Stops and puts the text back at its start.
     */
    public void reset() {
        stopScroll();
        scrollTo(0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width would only start another wait.
        if (waitingForLayout && w > 0) {
            waitingForLayout = false;
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted steps, so a detached view neither scrolls nor reports a roll-over.
        stopScroll();
        super.onDetachedFromWindow();
    }

    public interface OnMargueeListener {
        void onRollOver();
    }
}
