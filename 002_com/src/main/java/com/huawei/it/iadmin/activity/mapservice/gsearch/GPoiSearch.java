/*
 * Builds a nearbysearch URL from the query and the optional bound, fetches it on a new thread and
 * parses the JSON reply into GPoiItems. It then posts the result and the status to the main
 * thread. Query and SearchBound are read on that worker thread, so changing them during a search
 * affects that search. Every failure ends with the status UNKNOWN_ERROR, and the listener is
 * called exactly once per search if it is set by then.
 */
package com.huawei.it.iadmin.activity.mapservice.gsearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.it.iadmin.util.IAppConfiguration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

/**
 * A keyword search for places around a point through the places web service ("nearbysearch"
 * at the "/maps/api/place" path of the configured server). The result and the service's
 * status ("OK", "ZERO_RESULTS", ...) go to the listener on the main thread.
 */
public class GPoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(GPoiResult result, String status);
    }

    public static class Query {
        private final String keyword;
        private String language;

        public Query(String keyword) {
            this.keyword = keyword;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    public static class SearchBound {
        private final LatLng center;
        private int radius;

        public SearchBound(LatLng center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is not kept; the search needs only the query.
     */
    public GPoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setSearchBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsync() {
        // The handler is created on the calling thread but bound to the main looper, so the
        // callback always runs on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The result is made before the request, so the listener gets a non-null result
                // even on failure; it has no items then.
                final GPoiResult result = new GPoiResult(query, bound);
                String status;
                try {
                    StringBuilder url = new StringBuilder(IAppConfiguration.getInstance().getProxyUrl())
                            .append("/maps/api/place/nearbysearch/json?keyword=")
                            .append(URLEncoder.encode(query.keyword == null ? "" : query.keyword, "UTF-8"));
                    if (bound != null && bound.center != null) {
                        // Locale.US keeps the decimal point a dot. Center 31.2, 121.5 with radius
                        // 1000 gives "&location=31.200000,121.500000&radius=1000".
                        url.append(String.format(Locale.US, "&location=%f,%f&radius=%d",
                                bound.center.latitude, bound.center.longitude, bound.radius));
                    }
                    if (query.language != null) {
                        // The language is appended as given, without URL encoding.
                        url.append("&language=").append(query.language);
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                    conn.setConnectTimeout(10000);
                    try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                        // The \A delimiter makes Scanner return the whole body as one token; an
                        // empty body throws and ends as UNKNOWN_ERROR.
                        JsonObject reply = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
                        // A missing status field throws here, so the reply counts as UNKNOWN_ERROR
                        // even if it holds results.
                        status = reply.get("status").getAsString();
                        ArrayList<GPoiItem> pois = new ArrayList<GPoiItem>();
                        if (reply.has("results")) {
                            for (JsonElement e : reply.getAsJsonArray("results")) {
                                JsonObject p = e.getAsJsonObject();
                                JsonObject loc = p.getAsJsonObject("geometry").getAsJsonObject("location");
                                // A result without name or geometry throws and discards every item
                                // parsed so far; a missing vicinity just becomes an empty string.
                                pois.add(new GPoiItem(p.get("name").getAsString(),
                                        p.has("vicinity") ? p.get("vicinity").getAsString() : "",
                                        new LatLng(loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble())));
                            }
                        }
                        result.setPois(pois);
                    }
                } catch (Exception e) {
                    // Network, parse and URL errors all collapse into this one status, and the
                    // items stay unset.
                    status = "UNKNOWN_ERROR";
                }
                final String finalStatus = status;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the callback runs, so one set or cleared after
                        // the search has started is still taken into account.
                        if (listener != null) {
                            listener.onPoiSearched(result, finalStatus);
                        }
                    }
                });
            }
        }.start();
    }
}
