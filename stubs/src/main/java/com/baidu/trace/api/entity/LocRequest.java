// Stand-in for the Baidu SDK class com.baidu.trace.api.entity.LocRequest (not served): plain, local, no network.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

public class LocRequest extends BaseRequest {
    public LocRequest(long serviceId) {
        this.serviceId = serviceId;
    }
}
