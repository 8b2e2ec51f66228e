/*
 * Lists the cash-on-delivery bookings for the user whose id is stored under "customerId", and lets
 * that user mark one as cleared. Both requests go through SdcsPostWebServiceAsyncTask with this
 * activity as listener. The single postApiResponseGot callback uses currentApi, set just before
 * each request, to choose between the list parser and the clear-result handler. Tapping a row
 * stores its booking id in bookingidAccepted, asks for confirmation and then posts that id. The
 * list loads on creation and again from the Refresh action button or the result dialogs.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.adapter.FoodLiveAdapter;
import com.garvonix.model.FoodLiveListModel;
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

public class CODclear extends ActionBarActivity implements SdcsPostWebServiceListener{

    private ListView _mLstCouriers;
    private List<FoodLiveListModel> _mCouriers;

    /**
     * Holds the selected booking id and is shared by every instance because it is static. "0"
     * means nothing has been chosen, and submitCourierDetailsToServer refuses to post while it
     * holds that value.
     */
    public static String bookingidAccepted = "0";
    private Button btnAccept;
    public int status;

    /**
     * Holds the name of the request sent last, either "couriersList" or "AcceptCouriers".
     * postApiResponseGot routes each response by whatever value was set last.
     */
    private String currentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.codlists);

        _mLstCouriers = (ListView) findViewById(R.id.lstCouriers);

        _mLstCouriers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from the row's bookingID TextView rather than from _mCouriers, so
                // this relies on FoodLiveAdapter writing the booking id into that view.
                TextView txt_id = (TextView) view.findViewById(R.id.bookingID);
                String bookingId = txt_id.getText().toString();
                bookingidAccepted = bookingId;
                SdcsUtil.showToast(CODclear.this, bookingId, Toast.LENGTH_LONG);
                showDeliverConfirmation();
            }
        });
        // The first list load starts here, so bookings appear without a tap on Refresh.
        loadCouriersFromServer();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // menu_main must hold miActionButton with an action view that contains btnCustomAction.
        // The label and click listener are set again each time the menu is prepared, and a tap
        // reloads the list.
        MenuItem mMenuItem = menu.findItem(R.id.miActionButton);
        View mMenuItemView = MenuItemCompat.getActionView(mMenuItem);
        Button btnCustomAction = (Button) mMenuItemView.findViewById(R.id.btnCustomAction);
        btnCustomAction.setText("Refresh");

        btnCustomAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCouriersFromServer();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    // Adding custom items to the action bar.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Handle back button tap.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here: it runs the same back navigation as the
        // hardware button and reports the event as consumed. Other items go to the superclass.
        boolean blnCallSuper = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                blnCallSuper = true;
                break;
        }

        if (!blnCallSuper)
            return super.onOptionsItemSelected(item);

        return blnCallSuper;
    }

    // Finish current activity and load previous activity.
    @Override
    public void onBackPressed() {
        // The activity is finished before the next one starts, so going back does not return to
        // this list.
        finish();
        startActivity(new Intent(this, SdcsBookNewCourierFragment.class));
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }


    /**
     * Yes posts the selected booking. No only closes the dialog and leaves bookingidAccepted set
     * to the tapped row.
     */
    private void showDeliverConfirmation() {
        new AlertDialog.Builder(this)
                .setTitle("Cod Clear")
                .setMessage("Are sure, Delivery boy has given you the amount?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submitCourierDetailsToServer();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }



    // Send the selected booking to the server to mark its COD amount as cleared.
    private void submitCourierDetailsToServer() {

        // The id saved at login under "customerId" is sent as deliveryBoyId. The checks run in
        // order, so a missing selection is reported before a missing login.
        String restaurentid = SdcsCommon.getValueFromAppSharedPreferences(this, "customerId");
        if (bookingidAccepted=="0") {
            SdcsUtil.showToast(this, "Please select courier once again", Toast.LENGTH_LONG);
        } else if (restaurentid.equals("0") || restaurentid.equals("")) {
            SdcsUtil.showToast(this, "Please login to select courier", Toast.LENGTH_LONG);
        } else {
            // Set before the request starts so the response goes to handleacceptcouriers.
            currentApi = "AcceptCouriers";

            List<NameValuePair> deliveryApiNameValue = new ArrayList<NameValuePair>();
            deliveryApiNameValue.add(new BasicNameValuePair("deliveryBoyId", restaurentid));
            deliveryApiNameValue.add(new BasicNameValuePair("bookingId", bookingidAccepted));

            SdcsPostWebServiceAsyncTask sdcsPostWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
                    this, deliveryApiNameValue, this);
            sdcsPostWebServiceAsyncTask.execute(SdcsConstants.COD_CLEAR);
        }
    }

    // Get COD couriers list from server for the logged-in delivery boy.
    private void loadCouriersFromServer() {

        // Set before the request starts so the response goes to handleCourierListJson.
        currentApi = "couriersList";

        // The stored id is posted as it is, without the "0" or empty check used when clearing.
        String restaurentid = SdcsCommon.getValueFromAppSharedPreferences(this, "customerId");
        List<NameValuePair> deliveryApiNameValue = new ArrayList<NameValuePair>();
        deliveryApiNameValue.add(new BasicNameValuePair("deliveryBoyId", restaurentid));

        SdcsPostWebServiceAsyncTask sdcsPostWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
                this, deliveryApiNameValue, this);
        sdcsPostWebServiceAsyncTask.execute(SdcsConstants.COD_CLEAR_LIST);
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        // Handle api response.

        if (currentApi.equals("couriersList"))
            handleCourierListJson(postApiResponse);

        else if (currentApi.equals("AcceptCouriers"))
            handleacceptcouriers(postApiResponse);
    }

    private void handleacceptcouriers(JSONObject postApiResponse) {
        // A response counts as good when it is non-null and its "error" value is empty or absent;
        // optString returns an empty string for a missing key. Only then is response_from_server,
        // which may be null, passed on.
        if (postApiResponse != null && postApiResponse.optString("error").length() == 0) {
            JSONObject response_from_server = postApiResponse
                    .optJSONObject("response_from_server");
            parseServerJson(response_from_server);
        } else {
            SdcsUtil.showToast(this, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }

    private void parseServerJson(JSONObject serverResponse) {

        if (serverResponse != null) {
            // optBoolean gives false when "status" is missing or not a boolean, so such replies
            // take the not-saved branch.
            if (serverResponse.optBoolean("status")) {
                new AlertDialog.Builder(this)
                        .setTitle("Selcted Courier status")
                        .setMessage("Successfully updated as cod cleared.Do you want to select another courier")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes reloads the list from the server. No leaves the current list
                                // and selection as they are.
                                loadCouriersFromServer();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();



            } else {
                new AlertDialog.Builder(this)
                        .setMessage("Sorry!, Not saved to database.Press ok to select other one")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK reloads the list so another booking can be picked. The
                                // negative button only closes the dialog.
                                loadCouriersFromServer();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }

        } else {
            SdcsUtil.showToast(this, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }

    // Handle and parse couriers json and show it in courier list.
    private void handleCourierListJson(JSONObject postApiResponse) {
        if (postApiResponse != null && postApiResponse.optString("error").length() == 0) {
            JSONObject jsonFromServer = postApiResponse
                    .optJSONObject("response_from_server");
            // A missing or non-object response_from_server is reported as an empty list. A missing
            // COD_Couriers array is passed on as null, and parseAllCouriersJsonArray then leaves
            // the shown list unchanged with no message.
            if (jsonFromServer != null) {
                parseAllCouriersJsonArray(jsonFromServer.optJSONArray("COD_Couriers"));
            } else {
                SdcsUtil.showToast(this, getResources().getString(R.string.emptyCourier), Toast.LENGTH_LONG);
            }
        } else {
            SdcsUtil.showToast(this, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }


    private void parseAllCouriersJsonArray(JSONArray courierJsonData) {

        if (courierJsonData != null) {
            // A fresh list is built on every load and replaces the rows shown, with none when no
            // entry is a JSON object.
            _mCouriers = new ArrayList<FoodLiveListModel>();
            // Entries that are not JSON objects are skipped. For each object, optInt gives 0 for a
            // missing or non-numeric id, and optString gives "" for a missing codamount or
            // deliveryboyphone. For example, [{"id":7,"codamount":"250"}, 5] yields one row with
            // id 7, amount "250" and an empty phone.
            for (int index = 0; index < courierJsonData.length(); index++) {

                JSONObject CourierJson = courierJsonData.optJSONObject(index);

                if (CourierJson != null) {
                    _mCouriers.add(new FoodLiveListModel(CourierJson.optInt("id"), CourierJson
                            .optString("codamount"), CourierJson.optString("deliveryboyphone")));

                }
            }

            showCourierList();
        }
    }


    // Create and show Cod Couriers to user.
    private void showCourierList() {

        // A new adapter is built on each load and replaces the old one, so the list view shows the
        // latest _mCouriers.
        FoodLiveAdapter mcourierListAdapter = new FoodLiveAdapter(this, _mCouriers);
        _mLstCouriers.setAdapter(mcourierListAdapter);


    }


}
