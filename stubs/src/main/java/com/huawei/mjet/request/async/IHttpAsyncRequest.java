// Stand-in for the maker's mjet framework (com.huawei.mjet): runs one request of a task: requestType 0 POST, 1 GET,
// 2 DELETE, 3 PUT.
package com.huawei.mjet.request.async;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;

public interface IHttpAsyncRequest {
    String[] REQUEST_TYPE = {"POST", "GET", "DELETE", "PUT"};

    MPHttpResult executeRequest(String url, IHttpErrorHandler httpErrorHandler, int requestType, Object params);
}
