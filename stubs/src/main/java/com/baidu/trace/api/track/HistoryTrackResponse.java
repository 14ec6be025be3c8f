// Stand-in for the Baidu SDK class com.baidu.trace.api.track.HistoryTrackResponse (not served): plain, local, no network.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.List;

public class HistoryTrackResponse extends BaseResponse {
    private final List<TrackPoint> points;

    public HistoryTrackResponse(String entityName, List<TrackPoint> points) {
        this.entityName = entityName;
        this.points = points;
    }

    public int getSize() {
        return points.size();
    }

    public List<TrackPoint> getTrackPoints() {
        return points;
    }
}
