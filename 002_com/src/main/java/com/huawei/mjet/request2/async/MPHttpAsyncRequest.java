/*
 * Sends one HTTP request synchronously by turning an integer request type into a call to the
 * matching static MPHttpRequest method for GET, POST, PUT or DELETE. The context, header
 * properties and status value are fixed when the object is built and passed unchanged to every
 * call.
 */
package com.huawei.mjet.request2.async;

import android.content.Context;

import com.huawei.mjet.request.async.IHttpAsyncRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.request2.MPHttpRequest;
import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;
import java.util.Map;

public class MPHttpAsyncRequest implements IHttpAsyncRequest {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String LOG_TAG = getClass().getSimpleName();
    
    private Context context;
    
    private Map<String, String> properties = null;
    
    /**
     * Never read here; it is only forwarded unchanged as the last argument of each MPHttpRequest
     * call.
     */
    private int httpRequestStatus = 0;
    
    public MPHttpAsyncRequest(Context context, Map<String, String> properties, int httpRequestStatus) {
        
        this.context = context;
        this.properties = properties;
        this.httpRequestStatus = httpRequestStatus;
    }

    @Override
    public MPHttpResult executeRequest(String url, IHttpErrorHandler httpErrorHandler, int requestType, Object params) {
        
        LogTools.p(LOG_TAG, "[Method: executeRequest]request type: " 
                + REQUEST_TYPE[requestType] + "  url: " + url);
        
        MPHttpResult httpResult;
        // The numbers map as 0 to POST, 1 to GET, 2 to DELETE and 3 to PUT. In each case a null
        // params is replaced by an empty HashMap, so the callee never receives null.
        switch(requestType){
        
        case 1:
            httpResult = MPHttpRequest.requestGet(context, url, 
                    params != null ? params : new HashMap<String, String>(), 
                            httpErrorHandler, properties, httpRequestStatus);
            break;
        case 0:
            httpResult =  MPHttpRequest.requestPost(context, url, 
                    params != null ? params : new HashMap<String, String>(), 
                            httpErrorHandler, properties, httpRequestStatus);
            break;
        case 3:
            httpResult = MPHttpRequest.requestPut(context, url, 
                    params != null ? params : new HashMap<String, String>(),
                            httpErrorHandler, properties, httpRequestStatus);
            break;
        case 2:
            httpResult = MPHttpRequest.requestDelete(context, url, 
                    params != null ? params : new HashMap<String, String>(), 
                            httpErrorHandler, properties, httpRequestStatus);
            break;
        // Any other request type throws a RuntimeException and sends no request.
        default:
            throw new RuntimeException("Your requestType is invalid!");
        }
        
        return httpResult;
        
    }

}
