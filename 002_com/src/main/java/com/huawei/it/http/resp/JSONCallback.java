/*
 * Callback whose result arrives as a parsed JSONObject.
 */
package com.huawei.it.http.resp;

import org.json.JSONObject;

public abstract class JSONCallback implements Callback<JSONObject>{
}
