/*
 * Adds no behaviour to ImageView; each constructor only forwards its arguments, which gives the
 * sidebar's floating bubble its own type for layouts.
 */
package com.veldetro.project.gxapp.view.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of the floating bubble the sidebar shows while touched, for image sections.
 */
public class EasyFloatingImageView extends ImageView {
    public EasyFloatingImageView(Context context) {
        super(context);
    }

    public EasyFloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyFloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument ImageView constructor exists only from API 21, so this one can be used
     * only there.
     */
    public EasyFloatingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
