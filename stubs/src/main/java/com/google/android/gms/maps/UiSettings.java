// Stand-in for the Google Maps SDK class com.google.android.gms.maps.UiSettings (not served).
package com.google.android.gms.maps;

/** The map's controls; the stand-in map has none to show, it only keeps the choices. */
public class UiSettings {
    boolean myLocationButton, zoomControls, zoomGestures;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
