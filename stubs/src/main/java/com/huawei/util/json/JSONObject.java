/*
 * Stand-in for the maker's JSON library object (com.huawei.util.json.JSONObject), which is not
 * served: the called members, handed on to org.json. Errors are the unchecked JSONException here.
 */
package com.huawei.util.json;

public class JSONObject {

    private final org.json.JSONObject json;

    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
