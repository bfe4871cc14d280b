// Stand-in for BasePopupWindow 1.x (razerdp.basepopup): a full-screen popup over android.widget.PopupWindow.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * The view from onCreatePopupView fills the window; a tap on getClickToDismissView dismisses it,
 * and with setDismissWhenTouchOutside(true) so does a touch outside initAnimaView (or outside the
 * window when there is none). initShowAnimation runs on initAnimaView each time it is shown.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final PopupWindow popupWindow;
    private final View popupView;
    private final View animaView;
    private boolean dismissWhenTouchOutside;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (!dismissWhenTouchOutside || animaView == null || e.getAction() != MotionEvent.ACTION_UP) return false;
                Rect r = new Rect();
                animaView.getGlobalVisibleRect(r);
                if (r.contains((int) e.getRawX(), (int) e.getRawY())) return false;
                dismiss();
                return true;
            }
        });
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) popupView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void setDismissWhenTouchOutside(boolean dismiss) {
        dismissWhenTouchOutside = dismiss;
        popupWindow.setOutsideTouchable(dismiss);
    }

    /** Shows the popup over the whole window of the activity it was made with. */
    public void showPopupWindow() {
        if (isShowing()) return;
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        animate();
    }

    /** Shows the popup below the anchor view. */
    public void showPopupWindow(View anchor) {
        if (isShowing()) return;
        popupWindow.showAsDropDown(anchor);
        animate();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void animate() {
        Animation animation = initShowAnimation();
        if (animation != null && animaView != null) animaView.startAnimation(animation);
    }
}
