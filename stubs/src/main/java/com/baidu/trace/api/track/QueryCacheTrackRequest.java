// Stand-in for the Baidu SDK class com.baidu.trace.api.track.QueryCacheTrackRequest (not served): plain, local, no network.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;

public class QueryCacheTrackRequest extends BaseRequest {
}
