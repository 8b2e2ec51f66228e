/*
 * Inflates the courier estimation layout and returns it unchanged; the fragment binds no views,
 * listeners or data, so the screen shows only what the layout defines.
 */
package com.garvonix;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SdcsCourierEstimationFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mCourierEstimationView = inflater.inflate(
                R.layout.fragment_courier_estimation, container, false);
        return mCourierEstimationView;
    }
}
