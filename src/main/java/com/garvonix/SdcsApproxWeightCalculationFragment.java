/*
 * One step of the booking wizard: it collects weight as kilos and grams plus width, length and
 * height. Next stores the trimmed texts as an Sdcsweight through SdcsCommon for later steps and
 * moves to the price estimate. Back returns to the address step without storing anything.
 */
package com.garvonix;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvonix.model.Sdcsweight;
import com.garvonix.util.SdcsCommon;

/**
 * The parcel's approximate weight and size, between the address step and the price estimate.
 */
public class SdcsApproxWeightCalculationFragment extends Fragment implements View.OnClickListener {

    private EditText mTxtKilo, mTxtGrams, mTxtWidth, mTxtLength, mTxtHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mWeightView = inflater.inflate(R.layout.fragment_approx_weight, container, false);
        mTxtKilo = (EditText) mWeightView.findViewById(R.id.txtKilo);
        mTxtGrams = (EditText) mWeightView.findViewById(R.id.txtGrams);
        mTxtWidth = (EditText) mWeightView.findViewById(R.id.txtWidth);
        mTxtLength = (EditText) mWeightView.findViewById(R.id.txtLength);
        mTxtHeight = (EditText) mWeightView.findViewById(R.id.txtHeight);
        mWeightView.findViewById(R.id.btnWeightBack).setOnClickListener(this);
        mWeightView.findViewById(R.id.btnWeightNext).setOnClickListener(this);
        return mWeightView;
    }

    @Override
    public void onClick(View mView) {
        Fragment next;
        if (mView.getId() == R.id.btnWeightNext) {
            // Values are kept as trimmed text with no checking here, so an empty field passes on
            // as an empty string.
            SdcsCommon.setWeightDetails(new Sdcsweight(text(mTxtKilo), text(mTxtGrams), text(mTxtWidth),
                    text(mTxtLength), text(mTxtHeight)));
            next = new SdcsNewCourierPriceEstimationFragment();
        } else {
            // Going back discards what was typed; the address form is a new instance.
            next = new SdcsNewCourierAddressFragment();
        }
        // The steps of a booking follow each other in the container that holds this one.
        getFragmentManager().beginTransaction().replace(getId(), next).commit();
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
