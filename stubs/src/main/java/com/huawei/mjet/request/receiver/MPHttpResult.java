// Stand-in for the maker's mjet framework (com.huawei.mjet): the result of one HTTP request.
package com.huawei.mjet.request.receiver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class MPHttpResult {
    private int responseCode;
    private String result;
    private JSONObject jsonResult;
    private Map<String, List<String>> headers;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public JSONObject getJSONResult() {
        return jsonResult;
    }

    public void setJSONResult(JSONObject jsonResult) {
        this.jsonResult = jsonResult;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
