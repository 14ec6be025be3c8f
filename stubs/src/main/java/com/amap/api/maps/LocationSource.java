// Stand-in for the AMap maps SDK interface com.amap.api.maps.LocationSource (not served).
package com.amap.api.maps;

import android.location.Location;

/** Supplies the "my location" of a map. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
