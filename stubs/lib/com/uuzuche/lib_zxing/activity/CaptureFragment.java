// Stand-in for lib_zxing's CaptureFragment (com.uuzuche.lib_zxing.activity): shows the scanner layout with no camera behind it.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uuzuche.lib_zxing.view.ViewfinderView;

/** Inflates the layout given to CodeUtils.setFragmentArgs; frames a camera would deliver come in through decodeFrame. */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId != 0) return inflater.inflate(layoutId, container, false);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(new ViewfinderView(inflater.getContext()));
        return root;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** Test hook standing in for a camera frame: decodes it and answers through the callback. */
    public void decodeFrame(Bitmap frame) {
        String text = CodeUtils.decode(frame);
        if (analyzeCallback == null) return;
        if (text != null) analyzeCallback.onAnalyzeSuccess(frame, text);
        else analyzeCallback.onAnalyzeFailed();
    }
}
