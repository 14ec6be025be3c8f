package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * One request to the e-card server: where to post, the form parameters, the handler message
 * code of its answer, and the exchanged key and session it runs with.
 */
public class EcardTaskInfo {
    private Context context;
    private String url;
    private List<NameValuePair> params;
    private int what;
    private String dKeyStr;
    private String sessionIdStr;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getdKeyStr() {
        return dKeyStr;
    }

    public void setdKeyStr(String dKeyStr) {
        this.dKeyStr = dKeyStr;
    }

    public String getSessionIdStr() {
        return sessionIdStr;
    }

    public void setSessionIdStr(String sessionIdStr) {
        this.sessionIdStr = sessionIdStr;
    }
}
