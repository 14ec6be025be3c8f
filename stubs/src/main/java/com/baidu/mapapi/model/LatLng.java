// Stand-in for the Baidu SDK class com.baidu.mapapi.model.LatLng (not served): plain, local, no network.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Distance in metres along the earth's surface. */
    public double distanceTo(LatLng o) {
        double r = 6371000, dLat = Math.toRadians(o.latitude - latitude), dLon = Math.toRadians(o.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(o.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
