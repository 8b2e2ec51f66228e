/*
 * Shows the pending couriers assigned to the delivery person and lets them move the selected ones
 * to the picked state. When the view is created, it posts status 1 and the stored deliveryBoyId to
 * the pending-couriers endpoint. The list request and the delivery request share one reply
 * callback, postApiResponseGot, which uses the currentApi field to pick a handler. A list reply
 * becomes SdcsCourier objects bound to the ListView, or shows the empty label. The Deliver button
 * reads the selection held in SdcsCommon, asks for confirmation, then posts the comma-joined ids
 * with status 2; on success it clears the selection, retitles the action bar and opens the
 * signature screen.
 */
package com.garvonix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.adapter.SdcsCourierPendingCourierListAdapter;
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

public class SdcsPendingWorklistFragment extends Fragment implements SdcsPostWebServiceListener, AdapterView.OnItemClickListener, View.OnClickListener{
    private ListView mLstPendingCouriers;
    private Button _mBtnDeliver;
    private Button mbtnnavigation;

    private TextView mLblEmptyPendingCouriers;
    private List<SdcsCourier> _mCouriers;
    /**
     * Static, so one reference is shared by every instance of this fragment, and each onCreateView
     * replaces it with the newest inflated label.
     */
    private static TextView _mLblTotalCouriers;
    private Context mContext;
    /**
     * Set just before each request is sent and read when the reply arrives; any value other than
     * "PendingList" routes the reply to the delivery handler, and only the latest request's kind
     * is remembered.
     */
    private String currentApi;
    private int status;
    private Context _mPendedContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mPendingWorklistView = inflater.inflate(R.layout.fragment_pending_worklist, container, false);
        // Kept for the async task and its reply, which may come after the screen was left.
        mContext = getActivity();

        mLstPendingCouriers = (ListView) mPendingWorklistView.findViewById(R.id.lstPendingCouriers);
        mLstPendingCouriers.setOnItemClickListener(this);

        _mBtnDeliver = (Button) mPendingWorklistView.findViewById(R.id.btnCourierDeliver);
        _mBtnDeliver.setOnClickListener(this);

        mLblEmptyPendingCouriers = (TextView) mPendingWorklistView.findViewById(R.id.lblEmptyPendingCourier);
        _mLblTotalCouriers = (TextView) mPendingWorklistView.findViewById(R.id.lblTotalCouriers);

        return mPendingWorklistView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts here, after onCreateView has returned, so the list and label fields
        // the reply handler touches are already assigned.
        loadPendingCouriersFromServer();
    }

    private void showCourierList(){
        // The cast holds because mContext came from getActivity; a new adapter is built over the
        // current _mCouriers on each call.
        SdcsCourierPendingCourierListAdapter mPendingCourierListAdapter = new SdcsCourierPendingCourierListAdapter((Activity) mContext, _mCouriers);
        mLstPendingCouriers.setAdapter(mPendingCourierListAdapter);
    }

    /**
     * Row taps do nothing here; the Deliver button works from the selection kept in SdcsCommon
     * instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Method to load pending couriers from server based on the delivery boy id
     */
    private void loadPendingCouriersFromServer(){
        // Assigned before the task is created so the reply is routed to the list handler.
        currentApi = "PendingList";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // This local hides the status field; the server receives the string "1".
        int status = 1;
        nameValuePairs.add(new BasicNameValuePair("status", ""+ status));
        // The delivery person id is read from app shared preferences each time the list is
        // requested.
        nameValuePairs.add(new BasicNameValuePair("deliveryBoyId", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "deliveryBoyId")));

        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(mContext, nameValuePairs, this);
        // This fragment is passed as the listener, so the server reply comes back through
        // postApiResponseGot.
        postWebServiceAsyncTask.execute(SdcsConstants.PENDING_COURIERS);
    }


    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        if(currentApi.equals("PendingList")){
            handlePendingCourierListJson(postApiResponse);
        } else {
            handleDeliverCourierJson(postApiResponse);
        }
    }

    /**
     * Method to handle deliver couriers response json
     */
    private void handleDeliverCourierJson(JSONObject postApiResponse){
        // optString gives "" for a missing key, so a non-null reply with no "error" entry, or an
        // empty one, counts as success.
        if(postApiResponse != null && postApiResponse.optString("error").length() == 0){
            JSONObject saveCourierJson = postApiResponse.optJSONObject("response_from_server");
            if(saveCourierJson != null){
                parseServerJson(saveCourierJson);
            } else {
                SdcsUtil.showToast(mContext, mContext.getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
            }
        }else {
            SdcsUtil.showToast(mContext, mContext.getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }

    /**
     * Method to parse the server json
     */
    private void parseServerJson(JSONObject serverJson){
        if(serverJson != null){
            // optBoolean gives false when "status" is missing or not true, so such replies show
            // the delivery error toast.
            if(serverJson.optBoolean("status")){
                // The shared selection is emptied so the next screen starts with nothing selected.
                SdcsCommon.clearSelectedCourierArray();
                ((SdcsDeliveryBoySideMenuActivity)mContext).getSupportActionBar().setTitle("Picked List");
                Intent intent = new Intent(mContext,SdcsCaptureSignature.class);
                mContext.startActivity(intent);
            } else {
              SdcsUtil.showToast(mContext, mContext.getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
            }
        } else {
            SdcsUtil.showToast(mContext, mContext.getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
        }
    }


    /**
     * Method to handle pending list json
     */
    private void handlePendingCourierListJson(JSONObject postApiResponse){
        // An error reply or a null reply leaves the list and empty label as they were and shows no
        // toast.
        if(postApiResponse != null && postApiResponse.optString("error").length() == 0){
            JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
            // A missing or false "result_available" shows the empty label and hides the list.
            if(jsonFromServer != null && jsonFromServer.optBoolean("result_available")){
                mLblEmptyPendingCouriers.setVisibility(View.GONE);
                mLstPendingCouriers.setVisibility(View.VISIBLE);
                // optJSONArray gives null when "couriers" is missing, and the parser then does
                // nothing, leaving the list visible with its previous adapter.
                parsePendingCouriersJsonArray(jsonFromServer.optJSONArray("couriers"));
            } else {
                mLblEmptyPendingCouriers.setVisibility(View.VISIBLE);
                mLstPendingCouriers.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method to parse the pending courier json array
     */
    private void parsePendingCouriersJsonArray(JSONArray courierJsonData){
        if(courierJsonData != null){
            // Each reply builds a fresh list, replacing any earlier one.
            _mCouriers = new ArrayList<>();
            for (int i = 0; i < courierJsonData.length(); i++) {
                JSONObject courierJson = courierJsonData.optJSONObject(i);
                // Entries that are not JSON objects are skipped; a missing booking_id becomes 0
                // through optInt.
                if(courierJson != null){
                    _mCouriers.add(new SdcsCourier(courierJson.optInt("booking_id"), courierJson.optString("receiver_address"), courierJson.optString("receiver_name"), courierJson.optString("receiver_phone"),
                            courierJson.optString("receiver_landmark"), courierJson.optString("receiver_pincode"), courierJson.optString("date_of_Booking"),
                            courierJson.optString("type_of_Booking")));
                }
            }
            // With an empty array, for example result_available true and couriers [], no adapter
            // is set, so the list is visible with no rows.
            if(_mCouriers.size() > 0){
                showCourierList();
            }
        }
    }


    @Override
    public void onClick(View mView) {
        if(mView.getId() == R.id.btnCourierDeliver){
            // The selection lives in SdcsCommon, not in this fragment, so it is shared with the
            // other screens that use it.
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
        // Only the Yes button sends the request; No just closes the dialog.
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
     * Method to submit the selected couriers to server
     */
    private void submitCourierDetailsToServer(){
        String courierIds = "";
        List<SdcsCourier> selectedCouriers = SdcsCommon.getSelectedCouriers();
        // A single selection is sent as the bare id, for example 12 becomes "12".
        if(selectedCouriers.size() == 1){
            courierIds +=""+ selectedCouriers.get(0).getmCourierId() ;
        } else {
            // The ids are comma-joined, for example ids 12, 15 and 20 give "12,15,20"; null
            // entries are skipped.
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
        // Any value other than "PendingList" sends the reply to handleDeliverCourierJson.
        currentApi = "PickedList";
        int status = 2;
        nameValuePairs.add(new BasicNameValuePair("deliveryBoyId", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "deliveryBoyId")));
        nameValuePairs.add(new BasicNameValuePair("courierIds", ""+ courierIds));
        nameValuePairs.add(new BasicNameValuePair("status", ""+ status));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(mContext, nameValuePairs, this);
        // The selected ids go to the delivery endpoint, not the list endpoint used for loading.
        postWebServiceAsyncTask.execute(SdcsConstants.DELIVER_COURIERS);
    }

}
