/*
 * Logged-out home with two buttons. onClick finishes this menu, starts the restaurant or the
 * courier side, and plays the forward transition.
 */
package com.garvonix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * Home of a logged-out user: the restaurant side or the courier side.
 */
public class OptionSelectionMenu extends ActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_selection_menu);
        getSupportActionBar().setTitle("SDCS");
        findViewById(R.id.btnRestaurant).setOnClickListener(this);
        findViewById(R.id.btnCourier).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both screens come back here by starting this menu again, so this one is finished.
        finish();
        // Only these two buttons have this listener, so the else branch means the courier button.
        if (v.getId() == R.id.btnRestaurant) {
            startActivity(new Intent(this, SdcsHomeSelectionActivity.class));
        } else {
            startActivity(new Intent(this, CourierLogintypeSelection.class));
        }
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
