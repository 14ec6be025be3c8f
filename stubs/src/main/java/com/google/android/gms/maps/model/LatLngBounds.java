// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.LatLngBounds (not served).
package com.google.android.gms.maps.model;

/** The smallest box holding the included points. */
public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static class Builder {
        private double s = Double.NaN, w, n, e;

        public Builder include(LatLng p) {
            if (p == null) {
                return this;
            }
            if (Double.isNaN(s)) {
                s = n = p.latitude;
                w = e = p.longitude;
            } else {
                s = Math.min(s, p.latitude);
                n = Math.max(n, p.latitude);
                w = Math.min(w, p.longitude);
                e = Math.max(e, p.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            // With no included points the corners are null here, where the Maps SDK throws
            // IllegalStateException.
            if (Double.isNaN(s)) {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(s, w), new LatLng(n, e));
        }
    }
}
