// Stand-in for the Baidu SDK class com.baidu.mapapi.map.BitmapDescriptor (not served): plain, local, no network.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        return null;
    }

    public void recycle() {
    }
}
