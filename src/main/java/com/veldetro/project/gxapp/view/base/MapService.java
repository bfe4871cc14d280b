package com.veldetro.project.gxapp.view.base;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Starts the Baidu location client as the app launches; it lives on the application context, so it
 * outlasts the splash screen that creates it.
 */
public class MapService {
    private final LocationClient locationClient;

    public MapService(Context context) {
        // The application context keeps the client from holding on to the screen that built it.
        locationClient = new LocationClient(context.getApplicationContext());
    }

    public void initLocation() {
        start(locationClient);
    }

    /** Starts the client with GPS on, bd09ll coordinates and the address. */
    public static void start(LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's own latitude and longitude system, the one Baidu maps expect.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // The options are set before start so the first fix already uses them.
        client.setLocOption(option);
        client.start();
    }
}
