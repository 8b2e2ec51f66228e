/*
 * Returns the ConnectivityManager's active network so callers can test for a connection. A null
 * result means no network is active, so callers must check for null before reading the result.
 */
package com.garvonix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's network state.
 */
public class Connectivity {

    /**
     * The active network's details, or null when no network is active.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
