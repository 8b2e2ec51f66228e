/*
 * Shows the couriers already picked by the delivery person and lets them mark the selected ones as
 * delivered. When the view is created, it posts the stored deliveryBoyId with status 2 to the same
 * endpoint the pending screen uses. Replies come back through postApiResponseGot, which drops them
 * once the fragment is no longer added and otherwise routes on currentApi. Submitting sends the
 * comma-joined selected ids with the status field value 3 to the delivery endpoint. On a true
 * "status" it clears the shared selection and swaps this fragment for SdcsPinCodesFragment.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.adapter.SdcsPickedCourierListAdapter;
import com.garvonix.model.SdcsCourier;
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

public class SdcsPickedCouiersListFragment extends Fragment implements SdcsPostWebServiceListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mLstPendingCouriers;
    private Button _mBtnDeliver;
    private Button mbtnnavigation;

    private TextView mLblEmptyPendingCouriers;
    private List<SdcsCourier> _mCouriers;

    private Context mContext;
    private String currentApi;
    /**
     * Sent only by submitCourierDetailsToServer; the list request uses its own local status 2
     * instead.
     */
    private int status = 3;
    private Context _mPendedContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mPendingWorklistView = inflater.inflate(R.layout.fragment_pickid_list, container, false);
        // Kept for the async task and the toasts shown when a reply arrives.
        mContext = getActivity();

        mLstPendingCouriers = (ListView) mPendingWorklistView.findViewById(R.id.lstPendingCouriers);
        mLstPendingCouriers.setOnItemClickListener(this);

        _mBtnDeliver = (Button) mPendingWorklistView.findViewById(R.id.btnCourierDeliver);
        _mBtnDeliver.setOnClickListener(this);

        mLblEmptyPendingCouriers = (TextView) mPendingWorklistView.findViewById(R.id.lblEmptyPendingCourier);

        return mPendingWorklistView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts once the views used by the reply handlers have been found.
        loadPickedCouriersFromServer();
    }

    private void showCourierList(){
        SdcsPickedCourierListAdapter mPickedCourierListAdapter = new SdcsPickedCourierListAdapter(getActivity(), _mCouriers);
        mLstPendingCouriers.setAdapter(mPickedCourierListAdapter);
    }

    /**
     * Method to load picked couriers from server based on the delivery boy id
     */
    private void loadPickedCouriersFromServer(){
        // The reply router compares against this exact string, so the two must match.
        currentApi = "getPendingCourierList";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Status 2 asks the pending-couriers endpoint for the couriers that are already picked.
        int status = 2;
        nameValuePairs.add(new BasicNameValuePair("deliveryBoyId", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "deliveryBoyId")));
        nameValuePairs.add(new BasicNameValuePair("status", ""+ status));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(mContext, nameValuePairs, this);
        postWebServiceAsyncTask.execute(SdcsConstants.PENDING_COURIERS);
    }


    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        // A reply that arrives after the screen was left is dropped.
        if (!isAdded()) {
            // Without this return, getResources and getFragmentManager below would be called on a
            // detached fragment, and getResources throws IllegalStateException in that state.
            return;
        }
        if(currentApi.equals("getPendingCourierList")){
            handlePickedCourierListJson(postApiResponse);
        } else {
            handleDeliverCourierJson(postApiResponse);
        }
    }

    /**
     * Method to handle deliver couriers response json
     */
    private void handleDeliverCourierJson(JSONObject postApiResponse){
        // A null reply or one with a non-empty "error" entry shows the server-call error toast.
        if(postApiResponse != null && postApiResponse.optString("error").length() == 0){
            JSONObject saveCourierJson = postApiResponse.optJSONObject("response_from_server");
            if(saveCourierJson != null){
                parseServerJson(saveCourierJson);
            } else {
                SdcsUtil.showToast(mContext, getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
            }
        }else {
            SdcsUtil.showToast(mContext, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }

    /**
     * Method to parse the server json
     */
    private void parseServerJson(JSONObject serverJson){
        if(serverJson != null){
            // A missing or non-true "status" falls through to the delivery error toast.
            if(serverJson.optBoolean("status")){
                SdcsCommon.clearSelectedCourierArray();
                FragmentManager fragmentManager = getFragmentManager();
                // commit() is applied asynchronously and throws IllegalStateException if called
                // after the activity has saved its state.
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new SdcsPinCodesFragment()).commit();
            } else {
                SdcsUtil.showToast(mContext, getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
            }
        } else {
            SdcsUtil.showToast(mContext, getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
        }
    }


    /**
     * Method to handle picked list json
     */
    private void handlePickedCourierListJson(JSONObject postApiResponse){
        // Error replies leave the views unchanged and show no message.
        if(postApiResponse != null && postApiResponse.optString("error").length() == 0){
            JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
            // Without a true "result_available", the empty label replaces the list.
            if(jsonFromServer != null && jsonFromServer.optBoolean("result_available")){
                mLblEmptyPendingCouriers.setVisibility(View.GONE);
                mLstPendingCouriers.setVisibility(View.VISIBLE);
                parsePickedCouriersJsonArray(jsonFromServer.optJSONArray("couriers"));
            } else {
                mLblEmptyPendingCouriers.setVisibility(View.VISIBLE);
                mLstPendingCouriers.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method to parse the picked couriers json array
     */
    private void parsePickedCouriersJsonArray(JSONArray courierJsonData){
        if(courierJsonData != null){
            // Each reply replaces the earlier list; entries that are not JSON objects are skipped.
            _mCouriers = new ArrayList<>();
            for (int i = 0; i < courierJsonData.length(); i++) {
                JSONObject courierJson = courierJsonData.optJSONObject(i);
                if(courierJson != null){
                    _mCouriers.add(new SdcsCourier(courierJson.optInt("booking_id"), courierJson.optString("receiver_address"), courierJson.optString("receiver_name"), courierJson.optString("receiver_phone"),
                            courierJson.optString("receiver_landmark"), courierJson.optString("receiver_pincode"), courierJson.optString("date_of_Booking"),
                            courierJson.optString("type_of_Booking")));
                }
            }
            // An empty array sets no adapter, so a previously shown list keeps its old rows.
            if(_mCouriers.size() > 0){
                showCourierList();
            }
        }
    }


    @Override
    public void onClick(View mView) {
        if(mView.getId() == R.id.btnCourierDeliver){
            // The check uses the selection shared in SdcsCommon, not the rows of this list.
            if(SdcsCommon.getSelectedCouriers().size() != 0){
                showDeliverConfirmation();
            }else {
                Toast.makeText(getActivity(), getResources().getString(R.string.strNoCourierSelected), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Method to confirm courier delivery
     */
    private void showDeliverConfirmation() {
        // Only Yes triggers the delivery request.
        new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.strDeliverConfirmTitle)).setMessage(getResources().getString(R.string.strDeliverConfirmMsg)).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // continue with delivery
                submitCourierDetailsToServer();
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        }).show();
    }

    /**
     * Method to submit the delivered couriers to server
     */
    private void submitCourierDetailsToServer(){
        String courierIds = "";
        List<SdcsCourier> selectedCouriers = SdcsCommon.getSelectedCouriers();
        // One selected courier is sent as its bare id, for example "7".
        if(selectedCouriers.size() == 1){
            courierIds +=""+ selectedCouriers.get(0).getmCourierId() ;
        } else {
            // Several are comma-joined, for example ids 7 and 9 give "7,9"; null entries are
            // skipped.
            for(int i = 0; i < selectedCouriers.size(); i++){
                if(selectedCouriers.get(i) != null){
                    if(i == selectedCouriers.size() - 1){
                        courierIds += selectedCouriers.get(i).getmCourierId();
                    } else {
                        courierIds += selectedCouriers.get(i).getmCourierId() + ",";
                    }
                }
            }
        }

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Because this differs from "getPendingCourierList", the reply goes to the delivery
        // handler.
        currentApi = "PickedList";
        nameValuePairs.add(new BasicNameValuePair("deliveryBoyId", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "deliveryBoyId")));
        nameValuePairs.add(new BasicNameValuePair("courierIds", ""+ courierIds));
        // Sends the status field value 3, unlike the 2 used when loading this list.
        nameValuePairs.add(new BasicNameValuePair("status", ""+ status));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(mContext, nameValuePairs, this);
        postWebServiceAsyncTask.execute(SdcsConstants.DELIVER_COURIERS);
    }

    /**
     * Row taps are ignored; selection is read from SdcsCommon when Deliver is pressed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
