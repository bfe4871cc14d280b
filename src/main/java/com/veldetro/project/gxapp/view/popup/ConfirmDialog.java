/*
 * Centred dialog with a title, a message and up to two buttons, sized either as a share of the
 * screen or at a fixed width. The static showDialog overloads and showAlert create a dialog, fill
 * it through setContent, attach listeners and an owner activity, show it, and store it in the
 * static dialog field. dismissDialog later closes that dialog only for the activity that owns it.
 * A button tap dismisses the dialog first and then calls the matching listener with the dialog.
 */
package com.veldetro.project.gxapp.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.utils.MyUtils;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_left;
    private TextView tv_right;
    /**
     * Only one dialog is tracked at a time; a new showDialog or showAlert replaces the reference,
     * and a dialog's dismiss listener clears it only while it still refers to that dialog.
     */
    public static ConfirmDialog dialog=null;

    /**
     * The layout must contain tv_title, tv_msg, tv_left and tv_right; the width is a share of the
     * display width, for example 0.8 on a 1080-pixel display gives 864.
     */
    public ConfirmDialog(Context context, int layoutId, float percentWidth) {
        super(context, R.style.utils_circle_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        Display dp = window.getWindowManager().getDefaultDisplay();
        wl.width = (int) (dp.getWidth() * percentWidth);
        window.setAttributes(wl);

    }

    /**
     * Uses dialog_confim at a fixed width of 260 dp; alert only chooses the right button's
     * background.
     */
    public ConfirmDialog(Context context,boolean alert) {
        super(context, R.style.utils_circle_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_confim, null);// 得到加载view
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setBackgroundResource(alert?R.drawable.shape_alert_bottom:R.drawable.shape_confirm_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = MyUtils.dip2px(context,260);
        window.setAttributes(wl);
    }

    public static void showDialog(Activity activity,String title,String msg,String leftTxt,String rightTxt,
                                  OnLeftListener mOnLeftListener,  OnRightListener mOnRightListener){
        // Defaults to a centred message and a cancelable dialog.
        showDialog(activity, title, msg, leftTxt, rightTxt, mOnLeftListener, mOnRightListener,Gravity.CENTER);
    }

    public static void showDialog(Activity activity, String title, String msg, String leftTxt, String rightTxt,
                                  OnLeftListener mOnLeftListener, OnRightListener mOnRightListener, int gravity){
        showDialog(activity, title, msg, leftTxt, rightTxt, mOnLeftListener, mOnRightListener,gravity, true);
    }

    public static void showDialog(Activity activity, String title, String msg, String leftTxt, String rightTxt,
                                  OnLeftListener mOnLeftListener, OnRightListener mOnRightListener,
                                  int gravity,boolean cancelable){
        // The new dialog replaces the tracked one without closing it, so an earlier dialog stays
        // on screen.
        dialog = new ConfirmDialog(activity,false);
        dialog.setCancelable(cancelable);
        // cancelable covers both the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContent(title,msg,leftTxt,rightTxt,gravity);
        dialog.setRightListener(mOnRightListener);
        dialog.setLeftListener(mOnLeftListener);
        // dismissDialog compares against this owner activity.
        dialog.setOwnerActivity(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The parameter named dialog shadows the static field, so this compares the field
                // with the dialog being dismissed.
                if (ConfirmDialog.dialog == dialog) ConfirmDialog.dialog=null;
            }
        });
        dialog.show();
    }

    public static void showAlert(Activity activity,String title,String msg,String rightTxt,
                                  OnRightListener mOnRightListener){
        // Alerts cannot be closed with back or an outside tap; only the right button closes them,
        // since onClick always dismisses.
        dialog = new ConfirmDialog(activity,true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A null leftTxt hides the left button, and the message is left-aligned.
        dialog.setContent(title, msg, null, rightTxt, Gravity.LEFT);
        if (mOnRightListener!=null){
            dialog.setRightListener(mOnRightListener);
        }
        dialog.setOwnerActivity(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ConfirmDialog.dialog == dialog) ConfirmDialog.dialog=null;
            }
        });
        dialog.show();
    }

    public static void dismissDialog(Activity activity){
        // Does nothing unless the tracked dialog is showing and its owner's toString equals that
        // of the given activity.
        if(dialog!=null && dialog.isShowing() && dialog.getOwnerActivity()!=null
                && dialog.getOwnerActivity().toString().equals(activity.toString())){
            dialog.dismiss();
            dialog =null;
        }
    }

    public interface OnLeftListener {
        void onClick(ConfirmDialog baseDialog);
    }
    public interface OnRightListener {
        void onClick(ConfirmDialog baseDialog);
    }

    public void setContent(String title,String msg,String leftTxt,String rightTxt,int gravity){
        tv_msg.setText(msg);
        tv_msg.setGravity(gravity);
        if (leftTxt==null){
            tv_left.setVisibility(View.GONE);
            // With the left button hidden, the right button gets the shape_confirm_left_right
            // background and black text in place of the constructor's.
            tv_right.setBackgroundResource(R.drawable.shape_confirm_left_right);
            tv_right.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }else {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(leftTxt);
        }
        tv_right.setText(rightTxt);
        tv_title.setText(title);
    }

    /**
     * Either listener may be null; a tap on that button then only dismisses the dialog.
     */
    private OnLeftListener mOnLeftListener;
    private OnRightListener mOnRightListener;

    @Override
    public void onClick(View v) {
        // Dismisses before calling back; a listener that shows a new dialog keeps it tracked, since
        // this dialog's dismiss listener clears only its own reference.
        dismiss();
        if(v.getId()==R.id.tv_right && mOnRightListener!=null){
            mOnRightListener.onClick(this);
        }else if(v.getId()==R.id.tv_left && mOnLeftListener!=null){
            mOnLeftListener.onClick(this);
        }
    }

    public void setRightListener(OnRightListener mOnRightListener) {
        this.mOnRightListener = mOnRightListener;
    }

    public void setLeftListener(OnLeftListener mOnLeftListener) {
        this.mOnLeftListener = mOnLeftListener;
    }

}
