// Stand-in for the Google Maps SDK class com.google.android.gms.maps.GoogleMap (not served): keeps markers
// and camera; SupportMapFragment shows them as plain views.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map controller of a SupportMapFragment. */
public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final SupportMapFragment view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener markerClickListener;
    LatLng target;
    float zoom = 10f;
    boolean myLocation;

    GoogleMap(SupportMapFragment view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocation = enabled;
    }

    /** The stand-in has no tiles to load: the callback comes on the next turn of the main loop. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * The listener's return value is ignored here; in the real map, returning false also centres
     * the camera and opens the info window.
     */
    void clickMarker(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        view.refresh();
        return m;
    }

    public void clear() {
        markers.clear();
        view.refresh();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), update.zoom));
        }
        view.refresh();
    }

    /**
     * Fixed in this stub; the real limits depend on map type and location.
     */
    public float getMaxZoomLevel() {
        return 21f;
    }

    public float getMinZoomLevel() {
        return 2f;
    }
}
