// Stand-in for the Baidu SDK class com.baidu.mapapi.search.core.SearchResult (not served): plain, local, no network.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
