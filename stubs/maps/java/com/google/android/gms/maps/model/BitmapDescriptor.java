/*
 * Stand-in for the Google Maps BitmapDescriptor: a default marker of a hue, or a drawable.
 */
package com.google.android.gms.maps.model;

/**
 * The hue and resource id can be read here, while the real BitmapDescriptor is opaque to apps.
 */
public final class BitmapDescriptor {

    /** The hue of a default marker, or -1 for a drawable. */
    public final float hue;
    /** The drawable's resource id, or 0 for a default marker. */
    public final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }
}
