// Stand-in for the Baidu SDK class com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (not served): plain, local, no network.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
