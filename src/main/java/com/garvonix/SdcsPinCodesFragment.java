/*
 * On creation it posts the office id to the pin code totals URL. postApiResponseGot rebuilds
 * mPinCodes from the reply's "pincodes" array, toggles the empty label and sets a fresh adapter
 * over that list. A tap stores the chosen pin code in SdcsCommon and swaps the courier list into
 * the activity's fragment container; the courier list reads that selection. The tapped position
 * indexes mPinCodes, the list handed to the adapter.
 */
package com.garvonix;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.adapter.SdcsPinCodeListAdapter;
import com.garvonix.model.SdcsMarker;
import com.garvonix.model.SdcsPinCode;
import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;
import com.garvonix.util.SdcsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The selected office's pin codes, each with its number of couriers waiting. Tapping one opens
 * SdcsCouriersListFragment for it.
 */
public class SdcsPinCodesFragment extends Fragment implements AdapterView.OnItemClickListener, SdcsPostWebServiceListener {

    private ListView mLstPinCodes;
    private TextView mLblEmptyPinCodes;
    /**
     * Replaced with a new list on each successful reply, never cleared in place.
     */
    private List<SdcsPinCode> mPinCodes = new ArrayList<SdcsPinCode>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mPinCodesView = inflater.inflate(R.layout.fragment_pin_codes, container, false);
        mLstPinCodes = (ListView) mPinCodesView.findViewById(R.id.lstPinCodes);
        mLstPinCodes.setOnItemClickListener(this);
        mLblEmptyPinCodes = (TextView) mPinCodesView.findViewById(R.id.lblEmptyPinCodes);

        // The office id is the title of the office marker, as SdcsCouriersListFragment reads it.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("officeId", "" + new SdcsMarker().getTitle()));
        new SdcsPostWebServiceAsyncTask(getActivity(), nameValuePairs, this).execute(SdcsConstants.PIN_CODE_TOTAL_COURIER_URL);
        return mPinCodesView;
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        // A reply that arrives after the screen was left is dropped.
        if (!isAdded()) {
            return;
        }
        // A transport failure or a server "error" leaves the previous list and label as they were.
        if (postApiResponse == null || postApiResponse.optString("error").length() != 0) {
            SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
            return;
        }
        JSONObject serverJson = postApiResponse.optJSONObject("response_from_server");
        JSONArray pinCodes = serverJson == null ? null : serverJson.optJSONArray("pincodes");
        mPinCodes = new ArrayList<SdcsPinCode>();
        // Rows appear only when "result_available" is true. For example, false with three entries
        // gives zero rows and shows the empty label.
        if (pinCodes != null && serverJson.optBoolean("result_available")) {
            for (int index = 0; index < pinCodes.length(); index++) {
                JSONObject pinCode = pinCodes.optJSONObject(index);
                // Entries that are not objects are skipped; missing fields default to 0 or "".
                if (pinCode != null) {
                    mPinCodes.add(new SdcsPinCode(pinCode.optInt("pincode_id"), pinCode.optString("pincode"),
                            pinCode.optInt("number_of_couriers")));
                }
            }
        }
        mLblEmptyPinCodes.setVisibility(mPinCodes.isEmpty() ? View.VISIBLE : View.GONE);
        mLstPinCodes.setAdapter(new SdcsPinCodeListAdapter(getActivity(), mPinCodes));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SdcsCommon.setSelectedPinCode(mPinCodes.get(position));
        // This uses the activity's fragmentContainer id, not this fragment's own id.
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new SdcsCouriersListFragment()).commit();
    }
}
