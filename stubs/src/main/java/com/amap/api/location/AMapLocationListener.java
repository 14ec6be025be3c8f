// Stand-in for the AMap location SDK interface com.amap.api.location.AMapLocationListener (not served).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
