// Stand-in for the Baidu SDK class com.baidu.mapapi.SDKInitializer (not served): plain, local, no network.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
