// Stand-in for the Baidu Map SDK's geocoder (com.baidu.mapapi.search.geocode): the app only declares one; there is no search service here.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void destroy() {
    }
}
