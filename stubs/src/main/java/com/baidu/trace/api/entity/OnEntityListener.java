// Stand-in for the Baidu SDK class com.baidu.trace.api.entity.OnEntityListener (not served): plain, local, no network.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public abstract class OnEntityListener {
    public void onEntityListCallback(EntityListResponse response) {
    }

    public void onReceiveLocation(TraceLocation location) {
    }
}
