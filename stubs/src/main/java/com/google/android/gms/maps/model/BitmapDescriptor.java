// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.BitmapDescriptor (not served).
package com.google.android.gms.maps.model;

/** A marker icon: where it comes from (asset, file) or the default pin with its hue. */
public class BitmapDescriptor {
    private final String asset;
    private final String path;
    private final float hue;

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
