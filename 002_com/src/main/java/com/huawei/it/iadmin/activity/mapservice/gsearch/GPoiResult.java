/*
 * Holds the POI list for one search, together with the query and bound it was made for; the list
 * starts empty and setPois replaces it as a whole.
 */
package com.huawei.it.iadmin.activity.mapservice.gsearch;

import java.util.ArrayList;

public class GPoiResult {

    private GPoiSearch.Query   query;
    private GPoiSearch.SearchBound searchBound;
    private ArrayList<GPoiItem> pois = new ArrayList<GPoiItem>();

    public GPoiResult(GPoiSearch.Query query, GPoiSearch.SearchBound searchBound) {
        this.query = query;
        this.searchBound = searchBound;
    }


    public ArrayList<GPoiItem> getPois() {
        return pois;
    }

    public void setPois(ArrayList<GPoiItem> pois) {
        this.pois = pois;
    }
}
