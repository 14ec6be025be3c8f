// Stand-in for the Baidu SDK class com.baidu.trace.Trace (not served): plain, local, no network.
package com.baidu.trace;

public class Trace {
    final long serviceId;
    final String entityName;

    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }
}
