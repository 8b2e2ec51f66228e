/*
 * Wraps the system location service for one caller. getLocation checks that the named provider is
 * enabled, registers this object for the provider's periodic updates, then returns the provider's
 * cached last fix. The listener callbacks do nothing, so the result always comes from
 * getLastKnownLocation alone. That value can be null even for an enabled provider that has no fix
 * yet.
 */
package com.garvonix;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gives the last known position of a location provider, and keeps that provider updating it.
 */
public class AppLocationService implements LocationListener {

    /**
     * Minimum gap between updates passed to requestLocationUpdates, in milliseconds: 1000 * 60 * 2
     * = 120000, which is two minutes.
     */
    private static final long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;
    /**
     * Minimum movement, in meters, before the provider reports a new update.
     */
    private static final long MIN_DISTANCE_FOR_UPDATE = 10;

    private LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks an enabled provider for updates and returns its last known location. A disabled
     * provider gives null.
     */
    public Location getLocation(String provider) {
        if (locationManager.isProviderEnabled(provider)) {
            // Registering does not wait for a fix; the value returned below is whatever the
            // provider had cached before this call.
            locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this);
            return locationManager.getLastKnownLocation(provider);
        }
        return null;
    }

    /**
     * Updates are ignored here, so callers see a newer position only by calling getLocation again.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
