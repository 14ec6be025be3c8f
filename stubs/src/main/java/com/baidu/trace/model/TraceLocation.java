// Stand-in for the Baidu SDK class com.baidu.trace.model.TraceLocation (not served): plain, local, no network.
package com.baidu.trace.model;

public class TraceLocation extends BaseResponse {
    private final double latitude;
    private final double longitude;

    public TraceLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
