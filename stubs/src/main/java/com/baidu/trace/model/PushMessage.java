// Stand-in for the Baidu SDK class com.baidu.trace.model.PushMessage (not served): plain, local, no network.
package com.baidu.trace.model;

public class PushMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}
