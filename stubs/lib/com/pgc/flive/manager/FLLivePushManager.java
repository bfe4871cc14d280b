// Stand-in for the PGC FLive SDK's push manager (com.pgc.flive.manager): no camera, encoder or RTMP here, so pushing only records its state.
package com.pgc.flive.manager;

import android.content.Context;
import android.util.Log;

import flylive.stream.model.FlyLiveConfig;

public class FLLivePushManager {
    private static FLLivePushManager instance;
    private FlyLiveConfig liveConfig = FlyLiveConfig.obtain();
    private String pushingRoomId;
    private boolean frontCamera = true;
    private boolean flashOn;
    private boolean mute;
    private int filter;

    private final Context app;

    private FLLivePushManager(Context app) {
        this.app = app;
    }

    public static synchronized FLLivePushManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new FLLivePushManager(app);
        return instance;
    }

    public void setLiveConfig(FlyLiveConfig liveConfig) {
        this.liveConfig = liveConfig;
    }

    public FlyLiveConfig getLiveConfig() {
        return liveConfig;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }

    /** Marks the room as being pushed to and logs the settings; nothing is captured or sent. */
    public void startPush(String roomId) {
        pushingRoomId = roomId;
        Log.i("FLLivePushManager", "push " + roomId + ": " + liveConfig.getRoatation() + ", " + liveConfig.getBitRate()
                + "kbps, " + (frontCamera ? "front" : "back") + " camera, flash " + flashOn + ", mute " + mute + ", filter " + filter);
    }

    public void stopPush() {
        pushingRoomId = null;
    }

    public boolean isPushing() {
        return pushingRoomId != null;
    }

    public String getPushingRoomId() {
        return pushingRoomId;
    }
}
