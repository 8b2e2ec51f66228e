/*
 * Lists the restaurant's fresh bookings in an expandable list, with one group per booking and its
 * details as children. onCreate and the Refresh button both post the stored customer id, with
 * booking_id "0", to the fresh-bookings endpoint. The async task answers through
 * postApiResponseGot, which unwraps "response_from_server" and passes it to
 * handleFreshBookingsServerResponse. That handler empties the shared groups array and rebuilds the
 * list adapter on every non-null reply. When the server reports nothing, it offers a dialog
 * instead. Back picks its destination from the stored "type" preference.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.garvonix.model.Groupa;
import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FoodFreshBookings extends ActionBarActivity implements SdcsPostWebServiceListener {

    private JSONObject postApiResponseE;
    private Context context;
    /**
     * Keyed by each booking's index in the server array and shared with every
     * MyExpandableListAdaptera built in the handler; it is cleared at the start of each non-null
     * reply.
     */
    SparseArray<Groupa> groups = new SparseArray<Groupa>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hth);
        // Kept for the AlertDialog builder in the handler, which runs later from the listener
        // callback.
        context = this;
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setIcon(R.drawable.sdcs_logo1);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#14C1C1")));
        getSupportActionBar().setTitle("Food Fresh Bookings");
        setlistView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The target depends on the "type" saved in shared preferences: "1" goes to
        // SdcsBookNewCourierFragment, "2" to AuthenticateBooking, and any other value to
        // OptionSelectionMenu. Each branch finishes this screen first. type.equals is called
        // directly, so the lookup is expected to return a non-null string.
        String type = SdcsCommon.getValueFromAppSharedPreferences(FoodFreshBookings.this, "type");
        if (type.equals("1") && type.length() > 0) {
            finish();
            Intent intent = new Intent(this, SdcsBookNewCourierFragment.class);
            FoodFreshBookings.this.startActivity(intent);
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

        } else if (type.equals("2") && type.length() > 0) {
            finish();
            Intent intent = new Intent(this, AuthenticateBooking.class);
            FoodFreshBookings.this.startActivity(intent);
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

        } else {

            finish();
            Intent intent = new Intent(this, OptionSelectionMenu.class);
            FoodFreshBookings.this.startActivity(intent);
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    private void setlistView() {
        Toast.makeText(getApplicationContext(), "getting from server...", Toast.LENGTH_SHORT).show();
        String customerId = SdcsCommon.getValueFromAppSharedPreferences(FoodFreshBookings.this, "customerId");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("restaurantId", customerId));
        // booking_id is always sent as "0" here; only the restaurant id taken from preferences
        // varies between calls.
        nameValuePairs.add(new BasicNameValuePair("booking_id", "0"));

        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(FoodFreshBookings.this,
                nameValuePairs, FoodFreshBookings.this);
        postWebServiceAsyncTask.execute(SdcsConstants.FOOD_FRESHBOOKINGS);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem actionViewItem = menu.findItem(R.id.miActionButton);
        // The action-view Button is relabelled Refresh, and its listener reruns setlistView,
        // replacing any listener set on an earlier prepare.
        Button b = (Button) MenuItemCompat.getActionView(actionViewItem).findViewById(R.id.btnCustomAction);
        b.setText("Refresh");
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setlistView();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * For a non-null reply the list is emptied before status is checked. A false status therefore
     * leaves the screen blank behind the dialog, with no stale groups showing.
     */
    private void handleFreshBookingsServerResponse(JSONObject serverJson) {

        if (serverJson != null) {
            groups.clear();
            ((ExpandableListView) findViewById(R.id.listView)).setAdapter(new MyExpandableListAdaptera(this, groups));

            if (serverJson.optBoolean("status")) {


                JSONArray strJsonArry = serverJson.optJSONArray("fresh_booking");


                for (int index = 0; index < strJsonArry.length(); index++) {

                    JSONObject courierJson = strJsonArry.optJSONObject(index);
                    if (courierJson != null) {


                        Integer status = courierJson.optInt("status");
                        {

                            // Group title; a booking_Id of 57 gives "Booking Id:  57    status:
                            // Pending".
                            Groupa group = new Groupa("Booking Id:  " + courierJson.optString("booking_Id") + "    " + "status: Pending");
                            group.children.add("Delivery Boy Details: " + courierJson.optString("full_name") + ",   " + courierJson.optString("mobile_number"));
                            group.children.add("Reciever Address Details: " + courierJson.optString("reciever_address"));
                            group.children.add("Time of Booking: " + courierJson.optString("time_of_booking"));
                            group.children.add("Cod Amounts: " + courierJson.optString("cod_amounts"));
                            group.children.add("Type: " + courierJson.optString("types"));
                            // The last child is the bare booking id, without the label the earlier
                            // children carry.
                            group.children.add(courierJson.optString("booking_Id"));

                            // Groups are keyed by array index, so skipped entries leave gaps in
                            // the keys. The field is cleared before each reply fills it.
                            groups.append(index, group);

                            // The adapter is rebuilt and set after each group is appended, so once
                            // the loop ends the list shows every group added.
                            ExpandableListView listView = (ExpandableListView) findViewById(R.id.listView);
                            MyExpandableListAdaptera adapter = new MyExpandableListAdaptera(this, groups);
                            listView.setAdapter(adapter);

                        }
                    }
                }

            } else {

                // On a false status, a dialog that Back or an outside tap cannot dismiss offers to
                // go to the booking screen. "Yes" starts SdcsBookNewCourierFragment without
                // finishing this activity, and "No" only dismisses it. A toast is shown alongside.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                // set dialog message
                alertDialogBuilder
                        .setMessage("No Couriers Found!..Please press! ok, to go main page")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Intent intent = new Intent(FoodFreshBookings.this, SdcsBookNewCourierFragment.class);
                                FoodFreshBookings.this.startActivity(intent);
                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
                Toast.makeText(getApplicationContext(), "No Couriers Found!..", Toast.LENGTH_SHORT).show();
            }


        }

    }


    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {

        // Null replies and replies with a non-empty "error" string only show a toast and leave the
        // list as it was. Otherwise the nested "response_from_server" object goes to the handler,
        // which ignores it if it is null.
        if ((postApiResponse == null) || (postApiResponse.optString("error").length() != 0)) {

            Toast.makeText(getApplicationContext(), "Server is not responding!", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");

            handleFreshBookingsServerResponse(jsonFromServer);

        }

    }
}
