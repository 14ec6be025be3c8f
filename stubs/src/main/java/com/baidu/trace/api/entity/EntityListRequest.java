// Stand-in for the Baidu SDK class com.baidu.trace.api.entity.EntityListRequest (not served): plain, local, no network.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

public class EntityListRequest extends BaseRequest {
    private FilterCondition filterCondition = new FilterCondition();

    public void setFilterCondition(FilterCondition filterCondition) {
        this.filterCondition = filterCondition;
    }

    public FilterCondition getFilterCondition() {
        return filterCondition;
    }
}
