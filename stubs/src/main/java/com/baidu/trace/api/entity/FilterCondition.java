// Stand-in for the Baidu SDK class com.baidu.trace.api.entity.FilterCondition (not served): plain, local, no network.
package com.baidu.trace.api.entity;

import java.util.ArrayList;
import java.util.List;

public class FilterCondition {
    List<String> entityNames = new ArrayList<String>();

    public void setEntityNames(List<String> entityNames) {
        this.entityNames = entityNames;
    }

    public List<String> getEntityNames() {
        return entityNames;
    }
}
