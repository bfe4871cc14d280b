// Stand-in for Baidu's clusterutil demo code (com.baidu.mapapi.clusterutil.clustering): one item placed on a clustered map.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
