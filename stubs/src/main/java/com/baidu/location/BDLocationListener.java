// Stand-in for the Baidu SDK class com.baidu.location.BDLocationListener (not served): plain, local, no network.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
