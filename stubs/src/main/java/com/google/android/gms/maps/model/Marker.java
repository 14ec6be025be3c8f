// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.Marker (not served): shown by
// SupportMapFragment as a plain view.
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions options;
    private Runnable onChange;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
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

    /** Binds the marker to the repaint of the row that shows it. */
    public void bind(Runnable onChange) {
        this.onChange = onChange;
    }
}
