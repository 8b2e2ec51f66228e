/*
 * A Robolectric shadow that replaces Geocoder in the tests. Reverse geocoding returns one Address
 * holding the position it was asked about and the postal code set in the static field, or null
 * when that field is null. Forward geocoding always returns null.
 */
package com.garvonix;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder, as far as the tests need it: a position's postal code is the one the
 * test gives (none is found where it gives null), and no place name is found.
 */
@Implements(Geocoder.class)
public class PostalGeocoder {

    /**
     * Static, so every shadow instance reads the same value. SdcsTestCase.at sets it, and it keeps
     * that value until the next assignment.
     */
    static String postalCode;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (postalCode == null) {
            return null;
        }
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setPostalCode(postalCode);
        List<Address> found = new ArrayList<Address>();
        found.add(address);
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return null;
    }
}
