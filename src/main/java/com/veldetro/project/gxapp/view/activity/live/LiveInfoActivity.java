/*
 * Shows one live broadcast: it plays the first video of the live data, hosts three tabbed
 * fragments, and lets the user like, comment on and share the item. Requests go out through
 * httpCent with a request code as the last argument. Replies come back to dataBack under that same
 * code: 1 live content, 2 like added, 3 comment posted, 4 like status, 5 like removed, 7 share
 * details. The tabs and the fragment manager are built only after a code 1 reply that has at least
 * one video entry. isZan is shared between the like replies in dataBack and the like button in
 * onClick.
 */
package com.veldetro.project.gxapp.view.activity.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareInfo;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.beans.DetailBean;
import com.veldetro.project.gxapp.model.beans.LiveResponse;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.CommentEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.fragment.CommentFragment;
import com.veldetro.project.gxapp.view.fragment.PicTextFragment;
import com.veldetro.project.gxapp.view.fragment.SelectedFragment;
import com.veldetro.project.gxapp.view.popup.CommentDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.x;

public class LiveInfoActivity extends BaseActivity implements View.OnClickListener {
    TabLayout tabHome;
    ImageView ivZan;
    LinearLayout linBom;
    EditText edt_live_comment;
    RelativeLayout rlVideo;
    ImageView back,iv_share;
    JCVideoPlayerStandard video_player;
    CommentDialog dialog;
    DetailBean bean;
    private PowerManager.WakeLock wakeLock;
    /**
     * Article id read from the "xiaomi" intent extra, with 0 when the extra is absent; it goes
     * with every request and into each fragment's arguments.
     */
    int id=0;
    /**
     * Fragment currently visible in money_frame; switchContent compares against it to decide
     * whether any transaction is needed.
     */
    Fragment  fragmentShow=null;
    /**
     * Assigned only in initFragment, so switchContent must not run before a code 1 reply has built
     * the tabs.
     */
    private FragmentManager manager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LiveResponse response;
    @Override
    protected int getLayout() {
        return R.layout.activity_live_info;
    }

    /**
     * 1 means the current user has liked the item; any other value draws the unliked icon.
     */
    private int isZan =0;
    private void init() {
        tabHome=(TabLayout) findViewById(R.id.tab_home);
        ivZan=(ImageView) findViewById(R.id.iv_zan);
        linBom=(LinearLayout) findViewById(R.id.lin_bom);
        edt_live_comment=(EditText) findViewById(R.id.edt_live_comment);
        rlVideo=(RelativeLayout) findViewById(R.id.rl_video);
        back=(ImageView) findViewById(R.id.back);
        iv_share=(ImageView) findViewById(R.id.iv_share);
        video_player=(JCVideoPlayerStandard) findViewById(R.id.video_player);
        back.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        edt_live_comment.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleBarColor(R.color.white);
        hideTitleBar();

        init();
        SizeUtils.setLayoutSizeHeight(rlVideo,360);
        SizeUtils.setLayoutSizeHeight(linBom,110);

        SizeUtils.setLayoutSizeHeight(edt_live_comment,80);
        SizeUtils.setTextSize(edt_live_comment,22);

        id = getIntent().getIntExtra("xiaomi", 0);

        //调用网络
        httpCent.contentLive(id, this, 1);

        if (MyUtils.getUser(this) != null) {
            // Like status is fetched only for a logged-in user; otherwise isZan stays 0 and the
            // unliked icon remains.
            httpCent.isSupport(id, this, 4);
        }
        // Response code 7 fills bean, which share reads. Until that reply arrives bean is null and
        // share does nothing.
        httpCent.contentShow(id, this, 7);
        // Sent alongside the other requests without waiting for them; its reply is not routed
        // through dataBack.
        contentRead();
    }

    /**
     * 阅读量 +1
     */
    private void contentRead() {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/read"));
        // The sign is computed over a TreeMap, so keys are taken in sorted order (article_id, then
        // reads). The same values are then added as plain parameters, so changing one set without
        // the other would make them disagree.
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("article_id", id);
        parameters.put("reads", 1);
        params.setSign(parameters);
        params.addParameter("article_id",id);
        params.addParameter("reads", 1);
        // Every callback is empty, so success and failure of the read count are both ignored.
        x.http().post(params, new Callback.CommonCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void initData() {
        edt_live_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the ENTER key-down is acted on. Empty text returns false so the key passes
                // on, while non-empty text is consumed and submitted.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String comment = edt_live_comment.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    }
                    comments(comment);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void dataBack(Object object, int where) {
        super.dataBack(object, where);
        switch (where) {
            case 1:
                // A reply with no meta or an empty livesType3 list returns early, leaving no video
                // and no tabs.
                response = JSONObject.parseObject((String) object, LiveResponse.class);
                if (response.getMeta() == null||response.getMeta().getLivesType3().size()==0) {
                    return;
                }
                showContent();
                initFragment(response.getMeta());
                break;
            case 2:
                // The like request succeeded, so the icon is switched locally without asking the
                // server again.
                isZan=1;
                isDianZhan();
                break;
            case 3:
                if (dialog != null) {
                    dialog.dismiss();
                }
                mToast("评论提交成功，正在审核中");
                edt_live_comment.setText("");
                // Notifies EventBus subscribers that a comment was submitted.
                EventBus.getDefault().post(new CommentEventBus());
                break;
            case 4:
                try {
                    org.json.JSONObject    innerjsonObject = new org.json.JSONObject((String) object);
                    // Reads the server's isSupport value into isZan; if the JSON cannot be parsed,
                    // the stack trace is printed and the icon keeps its current state.
                    isZan = innerjsonObject.getInt("isSupport");
                    isDianZhan();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                isZan=0;
                isDianZhan();
                break;

            case 7:
                // Keeps the share details for share(); until this arrives, share does nothing.
                bean = JSONObject.parseObject((String) object, DetailBean.class);
                break;
        }

    }

    private void showContent() {

        // Only the first livesType3 entry is played, which is why dataBack rejects an empty list.
        String path=response.getMeta().getLivesType3().get(0).getVideopath();
        boolean setUp = video_player.setUp(
                path, 0, "");
        // The progress bar is reset to 0 and disabled, so the user cannot seek in the live stream.
        video_player.progressBar.setProgress(0);
        video_player.progressBar.setEnabled(false);
        // The thumbnail is loaded only when setUp accepted the path, but playback is started
        // either way.
        if (setUp) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(response.getMeta().getLivesType3().get(0).getImagepath()).apply(options)

                    .into(video_player.thumbImageView);
        }
        video_player.startPlayLogic();
    }

    private void isDianZhan(){
        if (isZan == 1) {
            ivZan.setImageResource(R.mipmap.hong_zan);
        } else {
            ivZan.setImageResource(R.mipmap.zhan);
        }

    }
    private void initFragment(LiveResponse.MetaBean meta) {
        //Fragment 不销毁
        PicTextFragment livePictureFragment = new PicTextFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("xiaomi", id);
        livePictureFragment.setArguments(bundle);
        fragmentList.add(livePictureFragment);

        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("xiaomi", id);
        // The comment fragment also receives the live data's refresh_time under "time".
        bundle1.putInt("time", response.getRefresh_time());
        commentFragment.setArguments(bundle1);
        fragmentList.add(commentFragment);

        SelectedFragment liveIntroducedFragment = new SelectedFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("xiaomi", id);
        liveIntroducedFragment.setArguments(bundle2);
        fragmentList.add(liveIntroducedFragment);


        tabHome.addTab(tabHome.newTab().setText("图文直播"));
        tabHome.addTab(tabHome.newTab().setText("评论"));
        tabHome.addTab(tabHome.newTab().setText("简介"));
        tabHome.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchContent(fragmentShow, fragmentList.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        manager = getSupportFragmentManager();
        // The first fragment is added directly and recorded as fragmentShow. The following
        // switchContent call therefore sees from == to == fragmentShow and does nothing.
        manager.beginTransaction().add(R.id.money_frame,
                fragmentList.get(0)).commit();
        fragmentShow=fragmentList.get(0);
        switchContent(fragmentShow, fragmentList.get(0));
    }


    @Override//屏幕旋转是触发
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //切换fragment显示
    public void switchContent(Fragment from, Fragment to) {
        // Fragments are hidden and shown rather than replaced, so each keeps its state across tab
        // changes. A fragment is added only the first time it is selected; after that it is just
        // shown.
        if (fragmentShow != to) {
            fragmentShow = to;
            FragmentTransaction transaction = manager.beginTransaction();

            if (!to.isAdded()) {
                // 先判断是否被add过
                transaction.hide(from).add(R.id.money_frame, to).commit();
                // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit();
                // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back: /*关闭按钮*/
                // The back button posts the app's own EventBus event before finishing; the system
                // back key in onBackPressed does not post it.
                EventBus.getDefault().post(new com.veldetro.project.gxapp.model.event.EventBus());
                finish();
                break;
            case R.id.iv_share:
                // Uses popupShare inherited from BaseActivity; the chosen platform ends up in
                // share(SHARE_MEDIA).
                popupShare.showPopupWindow();
                break;
            case R.id.iv_zan:
                if (MyUtils.getUser(this) != null) {
                    // Liked (isZan 1) sends supportDelete, whose code 5 reply sets isZan to 0.
                    // Otherwise it sends support, whose code 2 reply sets it to 1. The icon
                    // changes only when the reply arrives.
                    if (isZan==1) {
                        httpCent.supportDelete(id, this, 5);
                    } else {
                        httpCent.support(id, this, 2);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
        }
    }


    private void comments(String content) {

        // The keyboard is hidden before the login check. When no user is stored, the login screen
        // opens and the typed text stays in the field.
        MyUtils.hideSoftInput(this);
        if (MyUtils.getUser(this) == null) {
            openActivity(LoginActivity.class);
        } else {
            UserBean.MetaBean meta = MyUtils.getUser(this).getMeta();
            // The comment is sent with the stored user's id, nickname and avatar plus the article
            // id; the code 3 reply clears the input.
            httpCent.comment(meta.getUserid(), meta.getNickname(), meta.getAvatar(), content, id, this, 3);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every JCVideoPlayer when the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
    @Override

    public  void share(SHARE_MEDIA media){
        // Share details come from the code 7 reply; until then the tap is ignored.
        if (bean == null) return;
        SocialShareControl.share(LiveInfoActivity.this, media,
                new SocialShareInfo(
                        bean.getMeta().getUrl(),
                        bean.getMeta().getTitle(),
                        TextUtils.isEmpty(bean.getMeta().getSummary())?bean.getMeta().getUrl():bean.getMeta().getSummary(),
                        TextUtils.isEmpty(bean.getMeta().getLogo())?"https://assets.example/icon.png":bean.getMeta().getLogo()));

    }
}
