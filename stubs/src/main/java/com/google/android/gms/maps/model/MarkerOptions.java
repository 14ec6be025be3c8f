// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.MarkerOptions (not served).
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Ignores the anchor, which the Maps SDK stores.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
