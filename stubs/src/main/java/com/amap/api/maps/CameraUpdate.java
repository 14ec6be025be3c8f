// Stand-in for the AMap maps SDK class com.amap.api.maps.CameraUpdate (not served).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera move: a new centre and/or zoom (null / NaN keep the current one). */
public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
