// Stand-in for the AMap maps SDK class com.amap.api.maps.model.Marker (not served): shown by MapView as a plain view.
package com.amap.api.maps.model;

import android.view.View;

/** A marker on the map; its view in the MapView follows its icon. */
public class Marker {
    private final MarkerOptions options;
    private View view;
    private Runnable onChange;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
        if (onChange != null) {
            onChange.run();
        }
    }

    /** Binds the marker to the view that shows it (used by MapView). */
    public void bind(View view, Runnable onChange) {
        this.view = view;
        this.onChange = onChange;
    }

    public View getView() {
        return view;
    }
}
