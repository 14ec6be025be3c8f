// Stand-in for the Baidu SDK class com.baidu.trace.api.track.DistanceResponse (not served): plain, local, no network.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class DistanceResponse extends BaseResponse {
    private final double distance;

    public DistanceResponse(String entityName, double distance) {
        this.entityName = entityName;
        this.distance = distance;
    }

    /** Metres travelled. */
    public double getDistance() {
        return distance;
    }
}
