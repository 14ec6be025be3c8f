// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MarkerOptions (not served): plain, local, no network.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Icon, z-index and draggable are ignored here, unlike Baidu's drawn marker.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        Marker m = new Marker();
        map.attach(m);
        m.setPosition(position);
        return m;
    }
}
