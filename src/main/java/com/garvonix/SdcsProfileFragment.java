/*
 * Copies four stored customer values from shared preferences into labels once, at creation. A
 * value changed while the screen is open shows only after it is reopened. The up arrow just
 * finishes the screen, returning to whatever opened it.
 */
package com.garvonix;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.garvonix.util.SdcsCommon;

/**
 * "My Profile": the logged-in customer's stored details.
 */
public class SdcsProfileFragment extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Profile");
        show(R.id.lblProfileName, "customerFullName");
        show(R.id.lblProfileEmail, "customerEmail");
        show(R.id.lblProfileMobile, "customerMobile");
        show(R.id.lblProfileAddress, "customerAddress");
    }

    /**
     * Each label gets whatever the preference helper returns for the key.
     */
    private void show(int labelId, String key) {
        ((TextView) findViewById(labelId)).setText(SdcsCommon.getValueFromAppSharedPreferences(this, key));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
