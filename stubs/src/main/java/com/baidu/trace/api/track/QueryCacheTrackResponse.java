// Stand-in for the Baidu SDK class com.baidu.trace.api.track.QueryCacheTrackResponse (not served): plain, local, no network.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryCacheTrackResponse extends BaseResponse {
    private final List<Object> result = new ArrayList<Object>();

    public QueryCacheTrackResponse(String entityName) {
        this.entityName = entityName;
    }

    /** Points gathered but not yet sent: none, the stand-in keeps each point at once. */
    public List<Object> getResult() {
        return result;
    }
}
