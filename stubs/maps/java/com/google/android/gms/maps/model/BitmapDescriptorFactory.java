/*
 * Stand-in for the Google Maps BitmapDescriptorFactory.
 */
package com.google.android.gms.maps.model;

/**
 * Usable at any time here; the real factory throws until Google Play services have initialized
 * Maps.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_ORANGE = 30.0f;
    public static final float HUE_YELLOW = 60.0f;
    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(-1, resourceId);
    }
}
