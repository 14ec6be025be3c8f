/*
 * Returns a new BaiduMap on every call as the IMap implementation.
 */
package com.huawei.bocar.map;

public class MapFactory {

    public static IMap create() {
        return new BaiduMap();
    }
}
