// Stand-in for the Baidu SDK class com.baidu.mapapi.map.UiSettings (not served): plain, local, no network.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
