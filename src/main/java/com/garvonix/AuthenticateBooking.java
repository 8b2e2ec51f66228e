/*
 * Home screen for a logged-in courier customer, where all five buttons route through onClick. A
 * new booking writes the courier type to shared preferences, then opens the address form on top of
 * this screen. Every other button finishes this screen and replaces it with fresh bookings,
 * history, cancellation or, after logout, the logged-out menu. The courierType preference is
 * shared state that the booking flow reads later.
 */
package com.garvonix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.garvonix.util.SdcsCommon;

/**
 * Home of a courier customer (type "2").
 */
public class AuthenticateBooking extends ActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authenticate_booking);
        getSupportActionBar().setTitle("SDCS Courier Booking");
        // Every listed id must exist in the layout, or findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.btnBookNewCourier, R.id.btnFreshBookings, R.id.btnMyHistory,
                R.id.btnCancelCourier, R.id.btnLogout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBookNewCourier) {
            // The address form treats any type but "casualCourier" as hand to hand.
            SdcsCommon.updateSharedPreferences(this, "courierType", "handToHandCourier");
            // This screen is not finished on this path, so Back from the address form returns
            // here.
            startActivity(new Intent(this, AddresActivity.class));
            return;
        }
        Class<?> screen;
        if (id == R.id.btnFreshBookings) {
            screen = SdcsHandtohand.class;
        } else if (id == R.id.btnMyHistory) {
            screen = TotalHistoryOfRestuarant.class;
        } else if (id == R.id.btnCancelCourier) {
            screen = LoginCourierCancellation.class;
        } else {
            SdcsBookNewCourierFragment.logout(this);
            screen = OptionSelectionMenu.class;
        }
        // Each of these screens comes back here by starting this one again.
        finish();
        startActivity(new Intent(this, screen));
        // The custom transition applies to the startActivity call just before it.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
