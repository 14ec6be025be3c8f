// Stand-in for the AMap maps SDK class com.amap.api.maps.AMap (not served): keeps markers and camera; MapView shows them as plain views.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map controller of a MapView. */
public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    private LocationSource locationSource;
    private OnMarkerClickListener markerClickListener;
    LatLng target;
    float zoom = 10f;
    Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    /** Turning it on activates the location source; its fixes become the "my location" line. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.refresh();
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    /**
     * Fires as soon as the view's queue runs the post, not once the map has loaded as in the AMap
     * SDK.
     */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * The listener's return value is ignored; in the AMap SDK a false return lets the default
     * centring and info window follow.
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

    /**
     * moveToCenter only centres on the first added marker and keeps the zoom, while the AMap SDK
     * moves the camera so that every added marker is in view.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        for (MarkerOptions o : options) {
            Marker m = new Marker(o);
            markers.add(m);
            added.add(m);
        }
        if (moveToCenter && !added.isEmpty()) {
            target = added.get(0).getPosition();
        }
        view.refresh();
        return added;
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean keepMyLocation) {
        markers.clear();
        if (!keepMyLocation) {
            myLocation = null;
        }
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

    public float getMaxZoomLevel() {
        return 20f;
    }

    public float getMinZoomLevel() {
        return 3f;
    }

    public void reloadMap() {
        view.refresh();
    }
}
