// Stand-in for the AMap services SDK class com.amap.api.services.help.Tip (not served).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** An input suggestion: a place whose name holds the typed text. */
public class Tip {
    private final String poiId;
    private final String name;
    private final String district;
    private final String adcode;
    private final LatLonPoint point;

    public Tip(String poiId, String name, String district, String adcode, LatLonPoint point) {
        this.poiId = poiId;
        this.name = name;
        this.district = district;
        this.adcode = adcode;
        this.point = point;
    }

    public String getPoiID() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
