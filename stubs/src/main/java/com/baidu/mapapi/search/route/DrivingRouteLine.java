// Stand-in for the Baidu SDK class com.baidu.mapapi.search.route.DrivingRouteLine (not served): plain, local, no network.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
    private final int distance;

    DrivingRouteLine(int distance) {
        this.distance = distance;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }
}
