// Stand-in for the Baidu SDK class com.baidu.mapapi.map.BitmapDescriptorFactory (not served): plain, local, no network.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
