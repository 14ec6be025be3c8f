// Stand-in for the AMap services SDK class com.amap.api.services.poisearch.PoiSearch (not served): searches the places listed in stubs/location.properties.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSettings;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * POI search over the known places: names holding the keyword, within the bound's radius (metres)
 * when one is set, one page of the query's size; the result reaches the listener on the main
 * thread with code 1000.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageNum;
        int pageSize = 20;

        /**
         * The type is ignored, while the AMap SDK limits results to those POI categories.
         */
        public Query(String keyword, String type) {
            this(keyword, type, "");
        }

        /**
         * The city is kept, but searchPOIAsyn never filters by it, while the AMap SDK searches
         * within that city.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        /**
         * isDistanceSort is ignored and results keep the order of the places file, while the AMap
         * SDK can sort them by distance.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Ignored; results keep the text of the places file.
     */
    public void setLanguage(String language) {
    }

    public void searchPOIAsyn() {
        String key = query.keyword == null ? "" : query.keyword.toLowerCase(Locale.ROOT);
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        int i = 0;
        for (String[] p : LocationSettings.places()) {
            i++;
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(p[2]);
                lng = Double.parseDouble(p[3]);
            } catch (NumberFormatException e) {
                continue;
            }
            if (!p[0].toLowerCase(Locale.ROOT).contains(key)) {
                continue;
            }
            if (bound != null && bound.center != null) {
                float[] d = new float[1];
                Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(), lat, lng, d);
                if (d[0] > bound.radius) {
                    continue;
                }
            }
            found.add(new PoiItem("P" + i, new LatLonPoint(lat, lng), p[0], p[5]));
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + Math.max(0, query.pageSize));
        final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }
}
