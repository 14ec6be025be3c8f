// Stand-in for the Baidu SDK class com.baidu.trace.api.track.LatestPoint (not served): plain, local, no network.
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

public class LatestPoint extends TrackPoint {
    public LatestPoint(LatLng location, long locTime) {
        super(location, locTime);
    }
}
