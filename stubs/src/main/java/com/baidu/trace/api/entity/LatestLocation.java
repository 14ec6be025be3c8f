// Stand-in for the Baidu SDK class com.baidu.trace.api.entity.LatestLocation (not served): plain, local, no network.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.LatLng;

public class LatestLocation {
    private final LatLng location;

    public LatestLocation(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
