/*
 * Hosts the courier address form: it inflates activity_new1 and puts a new
 * SdcsNewCourierAddressFragment into container1, replacing anything already held there.
 */
package com.garvonix;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AddresActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new1);

        FragmentManager mFragmentManager = getFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.container1, new SdcsNewCourierAddressFragment())
                .commit();
    }
}
