// Stand-in for the Baidu SDK class com.baidu.mapapi.map.OverlayOptions (not served): plain, local, no network.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
