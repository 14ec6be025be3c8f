// Stand-in for the Google Maps SDK class com.google.android.gms.maps.CameraUpdate (not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new centre and/or zoom (null / NaN keep the current one). */
public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
