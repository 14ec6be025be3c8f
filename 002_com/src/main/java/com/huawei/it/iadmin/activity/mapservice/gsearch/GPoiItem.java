/*
 * An immutable place result holding the name, the nearby address text and the coordinates. All
 * three are fixed when it is constructed.
 */
package com.huawei.it.iadmin.activity.mapservice.gsearch;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place found by a GPoiSearch: name, address (vicinity) and position.
 */
public class GPoiItem {
    private final String name;
    private final String vicinity;
    private final LatLng latLng;

    public GPoiItem(String name, String vicinity, LatLng latLng) {
        this.name = name;
        this.vicinity = vicinity;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
