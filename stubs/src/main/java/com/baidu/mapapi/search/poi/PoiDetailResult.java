// Stand-in for the Baidu SDK class com.baidu.mapapi.search.poi.PoiDetailResult (not served): plain, local, no network.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
