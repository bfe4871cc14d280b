package com.veldetro.project.gxapp.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

/**
 * A settings row: the label on the left, from android:text on the tag, and a value on the right
 * set with setMsg.
 */
public class MyItemTextView extends LinearLayout {
    private TextView tvLabel;
    private TextView tvMsg;

    public MyItemTextView(Context context) {
        this(context, null);
    }

    public MyItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as the root, the row's children are added straight into this LinearLayout.
        inflate(context, R.layout.widget_my_item_text, this);
        tvLabel = (TextView) findViewById(R.id.tv_item_label);
        tvMsg = (TextView) findViewById(R.id.tv_item_msg);
        // android:text is read from the tag. When it is absent, getText returns null and the label
        // stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvLabel.setText(a.getText(0));
        // Recycled once the one value is read, because the array cannot be used after this.
        a.recycle();
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }
}
