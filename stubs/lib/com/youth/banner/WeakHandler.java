// Stand-in for com.youth.banner.WeakHandler: a Handler on the creating thread's looper that holds its callback weakly.
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler {
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        // Held only weakly, so an unreferenced callback may be collected; the library also keeps
        // it strongly.
        final WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Handler.Callback cb = ref.get();
                return cb != null && cb.handleMessage(msg);
            }
        });
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
