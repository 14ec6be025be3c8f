/*
 * Abstract adapter whose callbacks have empty default bodies, so subclasses override only the
 * results they need. SBDYYTraceApi forwards distance and latest-point results to it, and it
 * defines three status codes.
 */
package com.huawei.s00308600.asfactory.yytrace;

import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.QueryCacheTrackResponse;

public abstract class SDBTrackListener {
    public static final int SUCCESS = 1000;
    public static final int FAILED  = 1001;
    public static final int TIMEOUT = 1002;

    public void onHistoryTrackCallback(HistoryTrackResponse response) {}

    public void onDistanceCallback(int status, String entryName, double distance) {}

    public void onLatestPointCallback(LatestPointResponse response) {}

    public void onQueryCacheTrackCallback(QueryCacheTrackResponse response) {};
}
