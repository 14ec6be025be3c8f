// Stand-in for the Baidu SDK class com.baidu.trace.model.OnTraceListener (not served): plain, local, no network.
package com.baidu.trace.model;

public interface OnTraceListener {
    void onStartTraceCallback(int status, String message);

    void onStopTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);

    void onStopGatherCallback(int status, String message);

    void onPushCallback(byte messageType, PushMessage pushMessage);
}
