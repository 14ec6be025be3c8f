// Stand-in for the Baidu SDK class com.baidu.mapapi.search.poi.PoiSearch (not served): searches the places listed in stubs/location.properties.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * POI search stand-in over the places of stubs/location.properties (read as the AMap stand-in
 * reads them): the places whose name holds the keyword, each at its own position, one page of the
 * option's size; none found (or an empty keyword) is RESULT_NOT_FOUND.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase(Locale.ROOT);
        int skip = option.pageNum * option.pageCapacity;
        for (String[] p : keyword.isEmpty() ? new ArrayList<String[]>() : LocationSettings.places()) {
            if (p[0].toLowerCase(Locale.ROOT).contains(keyword) && result.getAllPoi().size() < option.pageCapacity) {
                try {
                    LatLng at = new LatLng(Double.parseDouble(p[2]), Double.parseDouble(p[3]));
                    if (skip-- > 0) {
                        continue;
                    }
                    PoiInfo poi = new PoiInfo();
                    poi.name = p[0];
                    poi.address = p[5];
                    poi.location = at;
                    result.getAllPoi().add(poi);
                } catch (NumberFormatException e) {
                    // a place without a position is not found
                }
            }
        }
        if (result.getAllPoi().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
