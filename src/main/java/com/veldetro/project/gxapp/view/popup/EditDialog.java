package com.veldetro.project.gxapp.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.MyUtils;

/**
 * Dialog with a title, an optional one-line input and cancel / OK buttons. As LiveRoomActivity
 * expects, the OK button fires OnNegativeButtonOnClick and the cancel button fires
 * OnPositiveButtonOnClick; both pass the trimmed input.
 */
public class EditDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private EditText edtContent;
    private TextView tvCancel;
    private TextView tvOk;
    private OnDialogClick clickListener;

    public EditDialog(Context context) {
        super(context, R.style.utils_circle_dialog);
        // Inflated without a parent, so the layout's own width is not used. The window width set
        // below decides it.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        tvTitle = (TextView) v.findViewById(R.id.tv_edit_dialog_title);
        edtContent = (EditText) v.findViewById(R.id.edt_edit_dialog_content);
        tvCancel = (TextView) v.findViewById(R.id.tv_edit_dialog_cancel);
        tvOk = (TextView) v.findViewById(R.id.tv_edit_dialog_ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        setContentView(v);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The dialog is centred, and its window width is set from MyUtils.dip2px with 280.
        wl.width = MyUtils.dip2px(context, 280);
        window.setAttributes(wl);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setEditTextVisibility(boolean visible) {
        edtContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setClickListener(OnDialogClick clickListener) {
        this.clickListener = clickListener;
    }

    public String getContent() {
        // The text is trimmed, so input made only of spaces comes back as "".
        return edtContent.getText().toString().trim();
    }

    /**
     * Makes the OK button pressable again and clears the last input; call it before each show.
     * OK disables itself when tapped so one dialog cannot fire twice.
     */
    public void setOkBtnPress() {
        tvOk.setEnabled(true);
        // Clears the input so the last answer does not show again on the next show.
        edtContent.setText("");
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button just closes the dialog. With one, neither branch
        // dismisses, so closing is up to the listener.
        if (clickListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.tv_edit_dialog_ok) {
            // Disabled before the callback, so a second tap during the callback is ignored. It
            // stays disabled until setOkBtnPress.
            tvOk.setEnabled(false);
            clickListener.OnNegativeButtonOnClick(v, getContent());
        } else if (v.getId() == R.id.tv_edit_dialog_cancel) {
            // Cancel never disables itself, and it passes the input as well.
            clickListener.OnPositiveButtonOnClick(v, getContent());
        }
    }

    public interface OnDialogClick {
        /**
         * The OK button.
         */
        void OnNegativeButtonOnClick(View v, String message);

        /**
         * The cancel button.
         */
        void OnPositiveButtonOnClick(View v, String message);
    }
}
