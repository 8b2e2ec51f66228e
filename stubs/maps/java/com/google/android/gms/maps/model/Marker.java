/*
 * Stand-in for the Google Maps Marker: a marker kept by the GoogleMap stand-in.
 */
package com.google.android.gms.maps.model;

/**
 * Read-only here; a real Marker can also be moved, retitled, hidden and removed.
 */
public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
