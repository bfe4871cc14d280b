// Stand-in for Baidu's clusterutil demo code (com.baidu.mapapi.clusterutil.clustering): keeps items, groups them on a grid, puts their markers on the map and routes marker taps.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Items closer than about 100 screen pixels at the current zoom share a grid cell and one cluster
 * marker showing their count; a lone item shows its own descriptor. A tap on a lone item's marker
 * goes to the item listener, on a cluster's to the cluster listener. Re-clusters when the zoom
 * changes.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, Cluster<T>> shown = new HashMap<>();
    private OnClusterClickListener<T> clusterListener;
    private OnClusterItemClickListener<T> itemListener;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemListener = listener;
    }

    /** Replaces this manager's markers on the map with those for the current zoom. */
    public void cluster() {
        // Regroups by fixed grid cells and places the markers before returning, all on the calling
        // thread, while the library's manager clusters by distance on a background task, so its
        // markers appear only after cluster() has returned.
        for (Marker marker : shown.keySet()) marker.remove();
        shown.clear();
        clusteredZoom = map.getMapStatus().zoom;
        double cell = 100 * 360 / (256 * Math.pow(2, clusteredZoom));
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            String key = Math.floor(p.latitude / cell) + "," + Math.floor(p.longitude / cell);
            StaticCluster<T> c = cells.get(key);
            if (c == null) cells.put(key, c = new StaticCluster<>());
            c.items.add(item);
        }
        for (StaticCluster<T> c : cells.values()) {
            MarkerOptions options = new MarkerOptions().position(c.getPosition());
            options.icon(c.getSize() == 1 ? c.items.get(0).getBitmapDescriptor() : BitmapDescriptorFactory.fromView(countView(c.getSize())));
            shown.put(map.addOverlay(options), c);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> c = shown.get(marker);
        if (c == null) return false;
        if (c.getSize() == 1) return itemListener != null && itemListener.onClusterItemClick(c.getItems().iterator().next());
        return clusterListener != null && clusterListener.onClusterClick(c);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != clusteredZoom) cluster();
    }

    private TextView countView(int count) {
        TextView view = new TextView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xFF3F8FE0);
        view.setBackground(bg);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        view.setMinWidth(size);
        view.setMinHeight(size);
        view.setText(String.valueOf(count));
        return view;
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
