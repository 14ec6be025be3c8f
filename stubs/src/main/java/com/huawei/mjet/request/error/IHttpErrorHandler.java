// Stand-in for the maker's mjet framework (com.huawei.mjet): handles the errors of HTTP requests.
package com.huawei.mjet.request.error;

import com.huawei.mjet.request.receiver.MPHttpResult;

import org.json.JSONObject;

public interface IHttpErrorHandler {
    boolean handleErrorInfo(MPHttpResult httpResult);

    boolean handleErrorInfo(JSONObject jsonObject);

    void handleErrorCode(int responseCode, String result);

    default void handleErrorCodeForMcloud(int responseCode, String result) {
        handleErrorCode(responseCode, result);
    }
}
