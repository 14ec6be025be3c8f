// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.BitmapDescriptorFactory (not served).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0F;
    public static final float HUE_ORANGE = 30.0F;
    public static final float HUE_BLUE = 240.0F;

    /**
     * Works before any map initialization here, unlike the Maps SDK, whose factory throws then.
     */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null, null, HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, null, hue);
    }

    public static BitmapDescriptor fromAsset(String asset) {
        return new BitmapDescriptor(asset, null, HUE_RED);
    }

    public static BitmapDescriptor fromPath(String path) {
        return new BitmapDescriptor(null, path, HUE_RED);
    }
}
