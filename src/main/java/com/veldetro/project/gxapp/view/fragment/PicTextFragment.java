/*
 * Shows a list of picture-and-text live entries for one content id and keeps it current by
 * polling. initView sends the first contentLive request and makes a pull-down send another. Each
 * reply comes back through dataBack with type 1, which parses a LiveResponse, asks load for the
 * next round after the reply's refresh time and sets a fresh list adapter. load waits on a timer
 * and then requests again, so replies and waits alternate. The subscribe field and
 * mCompositeSubscription are shared between load and onDestroy.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.LiveResponse;
import com.veldetro.project.gxapp.view.adapter.PicTextAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.defindview.AllListView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PicTextFragment extends BaseFragment {


    AllListView listView;
    PullToRefreshScrollView pl_pic;

    /**
     * Holds the pending wait from load, so a later load or onDestroy can cancel it.
     */
    Subscription subscribe;
    /**
     * Every wait is added here; once onDestroy unsubscribes it, RxJava unsubscribes any
     * subscription added afterwards straight away.
     */
    protected CompositeSubscription mCompositeSubscription =new CompositeSubscription();

    /**
     * Content id from the arguments, 0 when none was passed; every reload reuses it.
     */
    private int id;

    private PicTextAdapter picTextAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_pic_text;
    }

    @Override
    protected void initView(View rootView) {
        listView = (AllListView) rootView.findViewById(R.id.listView);
        pl_pic = (PullToRefreshScrollView) rootView.findViewById(R.id.pl_pic);
        id = getArguments().getInt("xiaomi", 0);
        // The first request goes out as soon as the views exist, and its reply starts the polling
        // chain in dataBack.
        httpCent.contentLive(id, this, 1);
        //刷新监听
        pl_pic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down asks for data at once; its reply reschedules the poll, and load
                // cancels the wait still pending.
                loading();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

    }

    @Override
    protected void initData() {
    }

    /**
     * Waits time seconds, then shows the refresh header and reloads. dataBack schedules the next
     * wait, so polling goes on until an empty reply or until onDestroy unsubscribes.
     */
    private void load(final long time) {
        // A reply to a pull-down arrives while a wait is pending; that wait is dropped, so one
        // chain polls.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        subscribe = Observable.timer(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // setRefreshing() only shows the header; dataBack closes it.
                        pl_pic.setRefreshing();
                        loading();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
        mCompositeSubscription.add(subscribe);
    }

    private void loading() {
        httpCent.contentLive(id, this, 1);
    }

    @Override
    public void dataBack(Object backData, int type) {
        super.dataBack(backData, type);
        switch (type) {
            // Type 1 is the tag passed with every contentLive request in this fragment.
            case 1:
                if (pl_pic != null) {
                    // The header is closed before any early return, whether the refresh came from
                    // a pull-down or from load.
                    pl_pic.onRefreshComplete();
                }
                LiveResponse contentHome = JSONObject.parseObject((String) backData, LiveResponse.class);
                // Without meta or livesType3 entries, load is not called, so polling stops and the
                // list keeps its previous adapter.
                if (contentHome.getMeta()==null || contentHome.getMeta().getLivesType3().size()==0){
                    return;
                }
                // refresh_time is in seconds; for example 30 starts the next reload 30 seconds
                // after this reply.
                load(contentHome.getRefresh_time());
                if ( contentHome.getMeta().getLives()==null || contentHome.getMeta().getLives().size()==0) {
                    mToast("暂无图文直播");
                }
                // Each reply replaces the adapter, so the list shows only the latest reply's
                // lives.
                picTextAdapter = new PicTextAdapter(getActivity(), contentHome.getMeta().getLives());
                listView.setAdapter(picTextAdapter);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops video playback started from the list when the fragment is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        mCompositeSubscription.unsubscribe();
    }

}
