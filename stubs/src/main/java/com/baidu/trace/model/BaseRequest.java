// Stand-in for the Baidu trace SDK request base (not served).
package com.baidu.trace.model;

/** The fields all trace requests share. */
public class BaseRequest {
    public int tag;
    public long serviceId;
    public String entityName;
    public long startTime;
    public long endTime;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * These setters drop their values in this stub; the real trace SDK applies them to track
     * queries.
     */
    public void setProcessed(boolean processed) {
    }

    public void setProcessOption(ProcessOption option) {
    }

    public void setCoordTypeOutput(CoordType type) {
    }

    public void setSupplementMode(com.baidu.trace.api.track.SupplementMode mode) {
    }

    public void setPageIndex(int pageIndex) {
    }

    public void setPageSize(int pageSize) {
    }
}
