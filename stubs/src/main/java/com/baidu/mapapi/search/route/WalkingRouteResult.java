// Stand-in for the Baidu SDK class com.baidu.mapapi.search.route.WalkingRouteResult (not served): plain, local, no network.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
