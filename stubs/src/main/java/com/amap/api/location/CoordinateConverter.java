// Stand-in for the AMap location SDK class com.amap.api.location.CoordinateConverter (not served).
package com.amap.api.location;

import android.content.Context;

/** Tells whether AMap has map data at a point: the stand-in counts the box around China that AMap covers. */
public class CoordinateConverter {

    public CoordinateConverter(Context context) {
    }

    public boolean isAMapDataAvailable(double latitude, double longitude) {
        return latitude >= 3.8 && latitude <= 53.6 && longitude >= 73.5 && longitude <= 135.1;
    }
}
