/*
 * Stand-in for the maker's JSON library exception (com.huawei.util.json.JSONException), which is
 * not served. Callers catch it around code that never declares it, so it is unchecked here.
 */
package com.huawei.util.json;

public class JSONException extends RuntimeException {
    public JSONException(String message) {
        super(message);
    }
}
