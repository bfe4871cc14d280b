/*
 * Popup with a single text field for writing a comment. Pressing Enter with text in the field
 * hands the text to the CommentCallBack and hides the keyboard. A tap on rl_comment hides the
 * keyboard and closes the popup. init, called from the constructor, looks up the views and sets
 * both listeners.
 */
package com.veldetro.project.gxapp.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.veldetro.project.gxapp.R;

import razerdp.basepopup.BasePopupWindow;

public class CommentDialog extends BasePopupWindow  {

    private RelativeLayout rl_comment;
    private EditText edt_comment_push;
    private Context context;
    /**
     * Receives the typed text; the popup neither clears the field nor closes after sending.
     */
    private CommentCallBack callBack;

    public CommentDialog(Context context,CommentCallBack inCallBack){
        super(context);
        this.context=context;
        callBack=inCallBack;
        // init uses findViewById on the popup, so it runs only after super(context) has returned.
        init();
    }


    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_comment);
    }

    @Override
    public View initAnimaView() {
        return null;
    }


    private void init() {
        edt_comment_push=(EditText) findViewById(R.id.edt_comment_push);
        rl_comment=(RelativeLayout) findViewById(R.id.rl_comment);
        //关闭键盘的管理器
        final InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        edt_comment_push.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press of Enter sends the comment once.
                if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN){
                    String s = edt_comment_push.getText().toString();
                    // Returning false for an empty field lets the EditText handle Enter in its
                    // default way.
                    if (TextUtils.isEmpty(s)){
                        return false;
                    }
                    callBack.comment(s);
                    //关闭键盘
                    imm.hideSoftInputFromWindow(edt_comment_push.getWindowToken(), 0);
                    // Returning true consumes Enter, so the EditText does not handle it as well.
                    return true;
                }
                return false;
            }
        });
        // rl_comment is the close area: a tap hides the keyboard and dismisses the popup.
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(edt_comment_push.getWindowToken(), 0);
                dismiss();
            }
        });

    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    public interface CommentCallBack{
        void comment(String msg);
    }

}
