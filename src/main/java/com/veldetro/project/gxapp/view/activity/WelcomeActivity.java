/*
 * Splash screen: it starts location through MapService, goes full screen and counts down in
 * tv_time_down before opening MainActivity. A tap on the countdown skips ahead, and both the tap
 * and onDestroy cancel the countdown, so it cannot open anything later.
 */
package com.veldetro.project.gxapp.view.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.base.MapService;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class WelcomeActivity extends BaseActivity {

    TextView tv_time_down;
    Subscription subscribe;


    @Override
    protected int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        new MapService(this).initLocation();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideTitleBar();
        tv_time_down = (TextView) findViewById(R.id.tv_time_down);
        // countdown 3, 2, 1, 0 then open the main screen
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS).take(4).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                return 3 - aLong;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {
                openActivity(MainActivity.class);
                finish();
            }

            // An error ends the countdown without calling onCompleted, so MainActivity is not
            // opened.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                tv_time_down.setText("关闭(" + aLong + "s)");
            }
        });
        tv_time_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unsubscribing first keeps onCompleted from opening MainActivity a second time.
                subscribe.unsubscribe();
                openActivity(MainActivity.class);
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash (e.g. with Back) ends the countdown, so it opens nothing afterwards.
        subscribe.unsubscribe();
        super.onDestroy();
    }

}
