// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapStatusUpdate (not served): plain, local, no network.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng center;

    MapStatusUpdate(LatLng center) {
        this.center = center;
    }
}
