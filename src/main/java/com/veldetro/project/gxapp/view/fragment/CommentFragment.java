/*
 * Shows the comment list for one item, fetched with request code 1 and redrawn in dataBack. The
 * list is fetched again on pull-down, on a repeating timer started in initView, on each
 * CommentEventBus post, and after a reply response (code 2). A ReployEventBus post opens a bottom
 * dialog whose Enter key sends a reply through reploy, which opens the login screen when no user
 * is stored. The timer subscription is kept in a field so onDestroy can stop the current cycle.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.CommentEventBus;
import com.veldetro.project.gxapp.model.event.ReployEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.CommentAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.defindview.AllListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CommentFragment extends BaseFragment {
    AllListView listView;
    TextView tvCommentCount;
    PullToRefreshScrollView pl_comment;
    private CommentAdapter commentAdapter;
    /**
     * Item whose comments are fetched and replied to, read from the arguments with 0 as the
     * default.
     */
    private int id;
    private List<String> list = new ArrayList<>();
    /**
     * Holds only the latest one-shot timer, since each cycle replaces it; that is the one
     * onDestroy unsubscribes.
     */
    Subscription subscribe;

    @Override
    protected int getLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        listView = (AllListView) view.findViewById(R.id.listView);
        tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        pl_comment = view.findViewById(R.id.pl_comment);
        // Registration lets the two onEvent methods below receive posts on the main thread.
        EventBus.getDefault().register(this);
        id = getArguments().getInt("xiaomi", 0);
        // First fetch; its result reaches dataBack under request code 1, like every later refresh.
        httpCent.getComment(id, 1, this, 1);
        pl_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loading();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        // The interval is read in seconds from the arguments, with 0 when absent.
        load(getArguments().getInt("time", 0));
    }

    // Triggers a refresh every "time" seconds, rescheduling itself each time
    private void load(final long time) {
        subscribe = Observable
                .timer(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // setRefreshing() only shows the header; loading() fetches the
                        // comments again and dataBack closes the header.
                        pl_comment.setRefreshing();
                        loading();
                        // Observable.timer emits once and then completes, so the work sits in
                        // onCompleted and onNext stays empty; starting a new timer here is what
                        // makes the refresh repeat.
                        load(time);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }

    private void loading() {
        httpCent.getComment(id, 1, this, 1);
    }

    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        switch (requestCode) {
            case 1:
                // Closes the header whether it was opened by a pull or by the timer's
                // setRefreshing call.
                if (pl_comment != null) {
                    pl_comment.onRefreshComplete();
                }
                // The response is a JSON array string; a new adapter is built from it each time,
                // so the list is replaced rather than appended to, and the count label shows its
                // size.
                List<CommentBean> commentBeans = JSONObject.parseArray((String) data, CommentBean.class);
                tvCommentCount.setText("共" + commentBeans.size() + "条发言");
                commentAdapter = new CommentAdapter(getActivity(), commentBeans);
                listView.setAdapter(commentAdapter);
                break;
            // Reply response: its data is not read, only a fresh fetch is made so the new reply
            // appears.
            case 2:
                httpCent.getComment(id, 1, this, 1);
                break;


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEventBus event) {
        httpCent.getComment(id, 1, this, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReployEventBus event) {
        // The event carries the comment being answered, which later supplies the target id and
        // author fields.
        replayDialog(event.getBean());
    }

    /**
     * 回复评论
     *
     * @param bean
     */
    private void replayDialog(final CommentBean bean) {
        // A new dialog is built for each reply event and is dismissed only after a non-empty
        // submit.
        final Dialog replyDialog = new Dialog(getActivity(), R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.layout_camera_control, null);
        final EditText edt_reploy = root.findViewById(R.id.edt_reploy);
        replyDialog.setContentView(root);
        Window dialogWindow = replyDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Full screen width, anchored to the bottom by the gravity set above.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the layout's natural
        // height, which becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        replyDialog.show();
        edt_reploy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled so one Enter press, which also sends ACTION_UP,
                // submits once; empty text returns false, leaving the dialog open.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String s = edt_reploy.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        return false;
                    }
                    reploy(s, bean);
                    replyDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 回复评论
     *  @param s
     * @param bean
     */
    private void reploy(String s, CommentBean bean) {
        // The keyboard is hidden first, whether or not a user is stored.
        MyUtils.hideSoftInput(getActivity());
        // Without a stored user the login screen opens and the typed text is not sent; the caller
        // still dismisses the dialog.
        if (MyUtils.getUser(getActivity()) == null) {
            openActivity(LoginActivity.class);
        } else {
            UserBean.MetaBean meta = MyUtils.getUser(getActivity()).getMeta();
            // Sends the replier's id, nickname and avatar from the stored user plus this item's id
            // and the target comment's id, author id, nickname and avatar; the answer returns with
            // code 2.
            httpCent.reply(meta.getUserid(), meta.getNickname(), meta.getAvatar(), s, id, bean.getCommentid(), bean.getUid(), bean.getNickname(), bean.getAvatar(), this, 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }

}
