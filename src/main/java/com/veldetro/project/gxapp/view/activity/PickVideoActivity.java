/*
 * Shows a grid of the device's videos, filled once in the background when the screen opens.
 * initView creates the grid, the handler and the empty backing list, and initData binds an adapter
 * to that list and starts the scan. The worker thread hands its results to the main thread, then
 * sends FILE_LOAD_FINISH through the handler, whose callback refreshes the adapter. onDestroy
 * drops any signal still pending.
 */
package com.veldetro.project.gxapp.view.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.VideoInfo;
import com.veldetro.project.gxapp.model.utils.VideoUtil;
import com.veldetro.project.gxapp.view.adapter.VideoAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.youth.banner.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频
 */
public class PickVideoActivity extends BaseActivity implements Handler.Callback {
    GridView gvVideo;
    private VideoAdapter adaper;
    private List<VideoInfo> mlist;
    /**
     * Message code the worker sends when the scan is done; handleMessage reacts to no other code.
     */
    public final static int FILE_LOAD_FINISH = 100004;
    public WeakHandler mhandler;

    @Override
    protected int getLayout() {
        return R.layout.pick_video_layout;
    }

    @Override
    public void initView() {
        setTitle("视频");
        gvVideo = (GridView) findViewById(R.id.gv_video);
        // The handler routes messages to this activity's handleMessage, so it must exist before
        // initData starts the scan.
        mhandler = new WeakHandler(this);
        if (mlist == null) {
            mlist = new ArrayList<>();
        }
    }

    @Override
    public void initData() {
        // The adapter is given mlist itself; the scan later fills mlist in place with clear and
        // addAll, and the grid is refreshed afterwards.
        adaper = new VideoAdapter(mlist, this);
        gvVideo.setAdapter(adaper);
        getVideos();
    }

    private void getVideos() {
        new Thread() {
            @Override
            public void run() {
                // The scan runs on a worker thread; mlist, which the grid reads, is filled on the
                // main thread before the adapter refresh posted below.
                List<VideoInfo> list = VideoUtil.getAllVideo(PickVideoActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty scan result leaves the previous contents alone; the finish
                        // signal is still sent, so the grid just redraws what it had.
                        if (list.size() > 0) {
                            mlist.clear();
                            mlist.addAll(list);
                        }
                    }
                });
                // Queued after the runOnUiThread runnable on the same main thread, so the list is
                // filled before the adapter is told to refresh.
                mhandler.sendEmptyMessage(FILE_LOAD_FINISH);
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FILE_LOAD_FINISH:
                adaper.notifyDataSetChanged();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mhandler != null) {
            // Passing null clears every pending message and callback, so a late finish signal
            // cannot reach the adapter after teardown.
            mhandler.removeCallbacksAndMessages(null);
        }
    }
}
