// Stand-in for the Baidu SDK class com.baidu.mapapi.map.PolylineOptions (not served): plain, local, no network.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<LatLng>();

    /**
     * Width and colour are ignored; Baidu draws them, this shows a point count.
     */
    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        Overlay o = new Overlay();
        map.attach(o);
        o.show("line of " + points.size() + " points");
        return o;
    }
}
