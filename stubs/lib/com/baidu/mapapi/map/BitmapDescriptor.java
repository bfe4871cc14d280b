// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): a marker image, drawn from its view when first asked for.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptor {
    private final View view;
    private Bitmap bitmap;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** The view it was made from, so a test can read a marker's label. */
    public View getView() {
        return view;
    }

    public Bitmap getBitmap() {
        // Drawn on the first call here. The SDK draws the view in fromView.
        if (bitmap == null) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public void recycle() {
        bitmap = null;
    }
}
