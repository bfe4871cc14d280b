// Stand-in for lib_zxing's ViewfinderView (com.uuzuche.lib_zxing.view): a plain view dimming the area over the (absent) camera preview.
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x60000000);
    }
}
