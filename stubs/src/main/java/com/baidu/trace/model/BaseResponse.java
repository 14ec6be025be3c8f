// Stand-in for the Baidu trace SDK response base (not served).
package com.baidu.trace.model;

/** Status 0 is success; another status carries its message. */
public class BaseResponse {
    protected int status;
    protected String message = "";
    protected String entityName;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getEntityName() {
        return entityName;
    }
}
