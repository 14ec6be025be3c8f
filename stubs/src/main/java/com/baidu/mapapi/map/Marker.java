// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Marker (not served): plain, local, no network.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;

    public void setPosition(LatLng position) {
        this.position = position;
        show("marker " + position);
    }

    public LatLng getPosition() {
        return position;
    }
}
