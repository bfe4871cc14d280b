// Stand-in for the PGC FLive SDK's push manager (com.pgc.flive.manager): no camera, encoder or RTMP here, so pushing only records its state.
package com.pgc.flive.manager;

import android.content.Context;

import flylive.stream.model.FlyLiveConfig;

public class FLLivePushManager {
    private static FLLivePushManager instance;
    private FlyLiveConfig liveConfig = FlyLiveConfig.obtain();
    private String pushingRoomId;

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

    /** Marks the room as being pushed to; nothing is captured or sent. */
    public void startPush(String roomId) {
        pushingRoomId = roomId;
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
