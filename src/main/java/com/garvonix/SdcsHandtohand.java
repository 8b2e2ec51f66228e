/*
 * Shows the restaurant's bookings in an expandable list, with one group per booking fetched from
 * the server. onCreate styles the action bar and calls setlistView. That method posts the stored
 * restaurant id to the fresh-bookings endpoint through SdcsPostWebServiceAsyncTask, with this
 * activity as the listener. The reply comes back through postApiResponseGot, which hands the inner
 * server object to handleFreshBookingsServerResponse; that method rebuilds the shared groups array
 * and the list adapter. The action bar's Refresh button repeats the same request, and Back or Up
 * leaves for AuthenticateBooking.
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

/**
 * Acts as its own web-service listener: every request it starts passes this instance, so each
 * reply, including those from Refresh, arrives in postApiResponseGot.
 */
public class SdcsHandtohand extends ActionBarActivity implements SdcsPostWebServiceListener
{
    /**
     * Keys are positions in the server's "fresh_booking" array, not booking ids. Each reply
     * clears it before filling it again.
     */
    SparseArray<Groupa> groups = new SparseArray<Groupa>();
    private Context context;

    private JSONObject postApiResponseE;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hth);
        context = this;

        ActionBar actionBar=getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setIcon(R.drawable.sdcs_logo1);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#14C1C1")));
        getSupportActionBar().setTitle("Fresh Bookings");
        // Starts the first load. The reply arrives later through postApiResponseGot, after the
        // layout above has been set, so the handler can find R.id.listView.
        setlistView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The Home/Up button behaves like the back button
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed()
    {
        // Finishes this screen and opens AuthenticateBooking in its place, so Back lands there
        // rather than on whatever screen launched this one. Up does the same through
        // onOptionsItemSelected.
        finish();
        startActivity(new Intent(this, AuthenticateBooking.class));
        // Applies the back transition to the switch just started; it has to come right after
        // startActivity or finish to take effect.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }
    private void setlistView()
    {
        // Shown on every load, including each Refresh tap, before the request is queued; the list
        // itself is only replaced once the reply arrives.
        Toast.makeText(getApplicationContext(), "getting from server...", Toast.LENGTH_SHORT).show();
        // customerId is the user_id stored by the successful login in SdcsHomeSelectionActivity,
        // and it is sent here as restaurantId.
        String customerId=SdcsCommon.getValueFromAppSharedPreferences(this,"customerId");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("restaurantId", customerId));
        nameValuePairs.add(new BasicNameValuePair("booking_id", "0"));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this, nameValuePairs, this);
        postWebServiceAsyncTask.execute(SdcsConstants.GET_FRESHBOOKING);
    }
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Runs each time the menu is prepared, so the click listener is set again each time and
        // replaces the previous one. menu_main must supply miActionButton with an action view that
        // holds btnCustomAction.
        MenuItem actionbutton = menu.findItem(R.id.miActionButton);
        // Custom action view button used to refresh the list
        Button mybutton = (Button) MenuItemCompat.getActionView(actionbutton).findViewById(R.id.btnCustomAction);

        mybutton.setText("Refresh");

        mybutton.setOnClickListener(new View.OnClickListener() {
            // Reload the bookings from the server
            @Override
            public void onClick(View v) {
                // Repeats the full fetch. Each reply clears the groups before rebuilding them, so
                // repeated taps do not pile up groups.
                setlistView();
            }

        });

        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Handle fresh bookings server response
     */
    private void handleFreshBookingsServerResponse(JSONObject serverJson) {
        // A null inner object leaves the current list and groups untouched and shows no message.
        // postApiResponseGot has already turned away replies that carry an error.
        if (serverJson != null) {
            // Clearing the groups and attaching an adapter over the now-empty array happens before
            // the status check. As a result, a reply with status false, or with an empty
            // fresh_booking array, leaves the list showing nothing.
            groups.clear();
            ((ExpandableListView) findViewById(R.id.listView)).setAdapter(new MyExpandableListAdaptera(this, groups));
            // optBoolean gives false when status is missing or cannot be read as a boolean, and
            // that takes the no-bookings dialog branch.
            if(serverJson.optBoolean("status"))
            {
                //adding groups

                JSONArray strJsonArry = serverJson.optJSONArray("fresh_booking");
                // Each array index j becomes the group's SparseArray key. Entries that are not
                // JSON objects are skipped by the null check, which leaves gaps: a non-object at
                // index 1 yields keys 0 and 2.
                for (int j = 0; j < strJsonArry.length(); j++)
                {

                    JSONObject courierJson = strJsonArry.optJSONObject(j);
                    if (courierJson != null)
                    {
                        // optInt gives 0 when status is absent or not numeric, so such bookings
                        // show as Pending. Only 0, 1, 2 and 4 have their own labels; any other
                        // value, for example 3 or 7, falls into the final branch and is labelled
                        // Delivered.
                        Integer statusCheck = courierJson.optInt("status");

                        if(statusCheck==0)
                        {

                            Groupa group = new Groupa("Booking Id:  " + courierJson.optString("booking_Id") + "    status: Pending");
                            group.children.add("Delivery Boy Details: " + courierJson.optString("full_name") + ",   " + courierJson.optString("mobile_number"));
                            group.children.add("Reciever Address Details: " + courierJson.optString("reciever_address"));
                            group.children.add("Time of Booking: " + courierJson.optString("time_of_booking"));
                            group.children.add("Type of Vehicle: " + courierJson.optString("vehicle_needed"));
                            group.children.add("No of DeliveryBoys: " + courierJson.optString("deliveryboys_needed"));

                            // Pending and Accepted groups get this sixth child, which holds only
                            // the raw booking id. The Picked, Cancelled and Delivered branches
                            // below stop at five children.
                            group.children.add(courierJson.optString("booking_Id"));
                            groups.append(j, group);
                        }
                        else if(statusCheck==1)
                        {
                             Groupa group = new Groupa("Booking Id:  " + courierJson.optString("booking_Id")+ "    status: Accepted");
                            group.children.add("Delivery Boy Details: " + courierJson.optString("full_name") + ",   " + courierJson.optString("mobile_number"));
                            group.children.add("Reciever Address Details: " + courierJson.optString("reciever_address"));
                            group.children.add("Time of Booking: " + courierJson.optString("time_of_booking"));
                            group.children.add("Type of Vehicle: " + courierJson.optString("vehicle_needed"));
                            group.children.add("No of DeliveryBoys: " + courierJson.optString("deliveryboys_needed"));
                            group.children.add(courierJson.optString("booking_Id"));
                            groups.append(j, group);

                        }
                        else if(statusCheck==2)
                        {
                             Groupa group = new Groupa("Booking Id:  " + courierJson.optString("booking_Id")+ "    status: Picked");
                             group.children.add("Delivery Boy Details: " + courierJson.optString("full_name") + ",   " + courierJson.optString("mobile_number"));
                            group.children.add("Reciever Address Details: " + courierJson.optString("reciever_address"));
                            group.children.add("Time of Booking: " + courierJson.optString("time_of_booking"));
                            group.children.add("Type of Vehicle: " + courierJson.optString("vehicle_needed"));
                            group.children.add("No of DeliveryBoys: " + courierJson.optString("deliveryboys_needed"));

                            groups.append(j, group);
                        }
                        else if(statusCheck==4)
                        {
                            Groupa group = new Groupa("Booking Id:  " + courierJson.optString("booking_Id")+ "    status: Cancelled");
                            group.children.add("Delivery Boy Details: " + courierJson.optString("full_name") + ",   " + courierJson.optString("mobile_number"));
                            group.children.add("Reciever Address Details: " + courierJson.optString("reciever_address"));
                            group.children.add("Time of Booking: " + courierJson.optString("time_of_booking"));
                            group.children.add("Type of Vehicle: " + courierJson.optString("vehicle_needed"));
                            group.children.add("No of DeliveryBoys: " + courierJson.optString("deliveryboys_needed"));

                            groups.append(j, group);
                        }
                        else
                        {
                            Groupa group = new Groupa("Booking Id:  " + courierJson.optString("booking_Id")+ "    status: Delivered");
                            group.children.add("Delivery Boy Details: " + courierJson.optString("full_name") + ",   " + courierJson.optString("mobile_number"));
                            group.children.add("Reciever Address Details: " + courierJson.optString("reciever_address"));
                            group.children.add("Time of Booking: " + courierJson.optString("time_of_booking"));
                            group.children.add("Type of Vehicle: " + courierJson.optString("vehicle_needed"));
                            group.children.add("No of DeliveryBoys: " + courierJson.optString("deliveryboys_needed"));

                            groups.append(j, group);
                        }

                        // A new adapter is set for every object entry. With three entries, three
                        // adapters are set in turn, and the last one carries all three groups.
                        ExpandableListView listView = (ExpandableListView)findViewById(R.id.listView);
                        // The adapter wraps the shared groups array, so it shows every group
                        // appended so far in this reply.
                        MyExpandableListAdaptera adapter = new MyExpandableListAdaptera(this, groups);
                        listView.setAdapter(adapter);
                    }

                }


            }
            else
            {
                // Reached when status is false. Yes opens SdcsBookNewCourierFragment without
                // finishing this screen, and No only closes the dialog. Because the dialog is not
                // cancelable, Back or a tap outside does not dismiss it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // Setting Dialog Message
                alertDialogBuilder.setMessage("No Couriers Found!..Please press! ok, to go main page").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                 Intent intent = new Intent(SdcsHandtohand.this, SdcsBookNewCourierFragment.class);
                                startActivity(intent);

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // on pressing cancel button

                                dialog.cancel();
                            }
                        });

                // Showing Alert Message
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // The toast appears together with the dialog, not after the dialog is answered.
                Toast.makeText(getApplicationContext(), "No Couriers Found!..", Toast.LENGTH_SHORT).show();
            }



        }
    }
    @Override
    public void postApiResponseGot(JSONObject postApiResponse)
    {
        // optString gives an empty string when error is absent. So only a reply with no error text
        // is processed; a null reply or any error text ends in the toast below.
        if ((postApiResponse != null) && (postApiResponse.optString("error").length() == 0))
        {
            // optJSONObject returns null when response_from_server is missing or is not an object,
            // and the handler then does nothing.
            JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
            handleFreshBookingsServerResponse(jsonFromServer);

        }
        else
        {
            Toast.makeText(getApplicationContext(), "Server is not responding!", Toast.LENGTH_SHORT).show();
        }
    }
}
