/*
 * Stand-in for the Google Maps MapFragment: an empty view holding one GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Always the same map, built with the fragment; the real getMap could return null before Play
     * services had the map ready.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
