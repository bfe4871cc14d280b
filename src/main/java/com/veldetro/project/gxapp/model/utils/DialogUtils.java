package com.veldetro.project.gxapp.model.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One global loading dialog. A new showWithStatus replaces the one still showing.
 */
public class DialogUtils {
    private static ProgressDialog dialog;

    public static void showWithStatus(Context context) {
        // Dismissing first keeps one dialog alive; only the newest is referenced.
        disMissDialog();
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so a repeated call does nothing.
        dialog = null;
    }
}
