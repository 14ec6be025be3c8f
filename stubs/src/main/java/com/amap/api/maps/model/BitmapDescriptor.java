// Stand-in for the AMap maps SDK class com.amap.api.maps.model.BitmapDescriptor (not served).
package com.amap.api.maps.model;

/** A marker icon: where it comes from (asset, file) or the default pin with its hue. */
public class BitmapDescriptor {
    final String asset;
    final String path;
    final float hue;

    BitmapDescriptor(String asset, String path, float hue) {
        this.asset = asset;
        this.path = path;
        this.hue = hue;
    }

    public String getAsset() {
        return asset;
    }

    public String getPath() {
        return path;
    }

    public float getHue() {
        return hue;
    }
}
