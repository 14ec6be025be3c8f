// Stand-in for the Baidu SDK class com.baidu.trace.api.track.LatestPointResponse (not served): plain, local, no network.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class LatestPointResponse extends BaseResponse {
    private final LatestPoint latestPoint;

    public LatestPointResponse(String entityName, LatestPoint latestPoint) {
        this.entityName = entityName;
        this.latestPoint = latestPoint;
        if (latestPoint == null) {
            status = 3003;
            message = "no track point";
        }
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
