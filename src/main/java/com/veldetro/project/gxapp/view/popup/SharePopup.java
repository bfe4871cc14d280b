/*
 * Builds the share panel from popup_share and binds its five platform buttons and its cancel
 * button to one click handler. Each platform button maps to a SHARE_MEDIA value that goes to the
 * activity's share method. Every click, whatever the button, ends by dismissing the panel, and a
 * tap on ll_share_root also dismisses it through getClickToDismissView.
 */
package com.veldetro.project.gxapp.view.popup;

import android.view.View;
import android.view.animation.Animation;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * Share panel of BaseActivity (popupShare): a platform button calls activity.share(platform) and
 * closes the panel; "取消" or a tap on the dimmed area closes it.
 */
public class SharePopup extends BasePopupWindow implements View.OnClickListener {

    private BaseActivity activity;

    public SharePopup(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // Taps on the panel itself must not fall through to the dimmed root, which dismisses.
        findViewById(R.id.ll_share_panel).setClickable(true);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);
        // Cancel has no case in onClick, so it reaches only the closing dismiss.
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_share);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // Tapping this root layer around the panel closes the popup, which is why the panel itself
        // is made clickable in the constructor.
        return findViewById(R.id.ll_share_root);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                activity.share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_circle:
                activity.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                activity.share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_qzone:
                activity.share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_share_sina:
                activity.share(SHARE_MEDIA.SINA);
                break;
        }
        // This runs for every bound id, so no click leaves the panel open.
        dismiss();
    }
}
