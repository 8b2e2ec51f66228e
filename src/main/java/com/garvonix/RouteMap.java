/*
 * Shows a map, reading the position once at creation through AppLocationService. If the network
 * provider has a cached fix, it adds a green marker there, titled with the stored delivery boy
 * name, and zooms the camera onto it. With no fix, the map keeps its default view with no marker.
 */
package com.garvonix;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvonix.util.SdcsCommon;

/**
 * A map with the delivery boy's current position.
 */
public class RouteMap extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_map);
        getSupportActionBar().setTitle("Route Map");
        // The layout must hold a MapFragment with id map, or the cast or the getMap call fails.
        GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        // Null when the network provider is disabled or has no cached fix.
        Location location = new AppLocationService(this).getLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            map.addMarker(new MarkerOptions().position(position)
                    .title(SdcsCommon.getValueFromAppSharedPreferences(this, "deliveryBoyFullname"))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            // Zoom level 16 shows the area around the marker at street scale.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
        }
    }
}
