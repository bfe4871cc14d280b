// Stand-in for the Baidu Location SDK (com.baidu.location): there is no positioning here, so started clients report no fix unless a test gives one.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class LocationClient {
    private static final Set<LocationClient> STARTED = Collections.newSetFromMap(new WeakHashMap<LocationClient, Boolean>());
    private static BDLocation testLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is ignored in this stub. The real client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    /** Test hook: the fix every started client reports on the main thread (null: no fix); clients already started get it at once. */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
        for (LocationClient client : new ArrayList<>(STARTED)) client.report();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
        STARTED.add(this);
        report();
    }

    public void stop() {
        started = false;
        STARTED.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a request was made, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        report();
        return 0;
    }

    private void report() {
        final BDLocation location = testLocation;
        if (location == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
            }
        });
    }
}
