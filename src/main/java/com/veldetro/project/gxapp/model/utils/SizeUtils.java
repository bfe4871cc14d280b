/*
 * Converts lengths from a 750-pixel-wide design to device pixels in proportion to screen width,
 * applying them to text sizes, layout dimensions and margins.
 */
package com.veldetro.project.gxapp.model.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales sizes given in pixels of the 750-px wide design to the screen width.
 */
public class SizeUtils {
    private static final float DESIGN_WIDTH = 750f;

    public SizeUtils(Context context) {
    }

    private static int scale(double designPx) {
        // Uses the system display width: on a 1080-px screen a 100-px design size becomes 100 ×
        // 1080 / 750 = 144, and the cast truncates.
        return (int) (designPx * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    public static void setTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(size));
    }

    public static void setLayoutSizeHeight(View view, double height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = scale(height);
        view.setLayoutParams(params);
    }

    public static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale(width);
        params.height = scale(height);
        view.setLayoutParams(params);
    }

    public static void setRelativeLayoutMargin(View view, int left, int top, int right, int bottom) {
        // The cast needs margin-capable LayoutParams, and they must already be set on the view.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(scale(left), scale(top), scale(right), scale(bottom));
        view.setLayoutParams(params);
    }
}
