/*
 * Lists the restaurant's booking history grouped by date and opens a per-date details screen when
 * a row is tapped. The stored customer id is posted to dateHistoryUrl. The async task answers
 * through postApiResponseGot, which hands "response_from_server" to
 * handleDateHistoryServerResponse to build TotalHistoryModel rows for a TotalHistoryAdapter. The
 * three protected fields are read only at request, click and Back time. A subclass that assigns
 * them in its own field initialisers therefore has them in place before onCreate runs.
 */
package com.garvonix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.adapter.TotalHistoryAdapter;
import com.garvonix.model.TotalHistoryModel;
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

public class FoodHistoryDatewise extends ActionBarActivity implements SdcsPostWebServiceListener {
    /**
     * Replaced by a fresh list on each successful reply rather than cleared and refilled.
     */
    List<TotalHistoryModel> mArrayModel;
    ListView mtotalHistory;
    /**
     * The per-date list, the screen a date opens and the screen Back returns to. The courier twin,
     * TotalHistoryOfRestuarant, sets its own.
     */
    protected String dateHistoryUrl = SdcsConstants.FOOD_GET_DATE_HISTORY;
    protected Class<?> dateDetailsScreen = FOODHistoryComplete.class;
    protected Class<?> backScreen = SdcsBookNewCourierFragment.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.totalhistoryofrestuarant);
        mtotalHistory = (ListView) findViewById(R.id.totalhistory);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setIcon(R.drawable.sdcs_logo1);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#14C1C1")));
        getSupportActionBar().setTitle("Booked History");
        // The request is sent before the click listener is attached; the reply lands later on the
        // main thread, so no row exists to tap before the listener is set.
        callservertogettotalhistoryofrestuarent();
        mtotalHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The date is taken from the row's visible datehh text and passed on as-is. That
                // text is what the details screen later posts as "deliveryBoyDate".
                TextView textView = (TextView) view.findViewById(R.id.datehh);
                String date = textView.getText().toString();
                // startActivity without finish keeps this list beneath the details screen.
                Intent intent = new Intent(FoodHistoryDatewise.this, dateDetailsScreen);
                Bundle extras = new Bundle();
                extras.putString("date", date);
                intent.putExtras(extras);
                FoodHistoryDatewise.this.startActivity(intent);

            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem actionViewItem = menu.findItem(R.id.miActionButton);
        Button b = (Button) MenuItemCompat.getActionView(actionViewItem).findViewById(R.id.btnCustomAction);
        b.setText("Refresh");
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callservertogettotalhistoryofrestuarent();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Finishing first keeps this screen off the back stack before returning to
        // backScreen.
        finish();
        Intent intent = new Intent(this, backScreen);
        FoodHistoryDatewise.this.startActivity(intent);
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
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

    //call server to get Total History of Restuarent
    private void callservertogettotalhistoryofrestuarent() {
        // The customer id from shared preferences is posted under the key "deliveryBoyId" as the
        // only parameter. The request runs asynchronously against dateHistoryUrl, so whatever
        // value that field holds picks the endpoint.
        String restaurentid = SdcsCommon.getValueFromAppSharedPreferences(FoodHistoryDatewise.this, "customerId");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deliveryBoyId", restaurentid));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(FoodHistoryDatewise.this,
                nameValuePairs, FoodHistoryDatewise.this);
        postWebServiceAsyncTask.execute(dateHistoryUrl);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Acts only on a non-null reply. It checks "result", where the other screens check "status",
     * and reads "all_couriers". A missing array or a false result leaves the previously shown list
     * in place.
     */
    private void handleDateHistoryServerResponse(JSONObject serverJson) {
        if (serverJson != null) {
            if (serverJson.optBoolean("result")) {
                JSONArray strJsonArry = serverJson.optJSONArray("all_couriers");
                if (strJsonArry != null) {
                    mArrayModel = new ArrayList<TotalHistoryModel>();

                    for (int index = 0; index < strJsonArry.length(); index++) {
                        JSONObject courierJson = strJsonArry.optJSONObject(index);

                        if (courierJson != null) {
                            // Each entry becomes one row: time_of_booking as text and
                            // number_of_couriers as an int (0 if missing), followed by a fixed
                            // "Unpaid", the amount with "Rs" appended with no space (450 becomes
                            // "450Rs"), and a fixed "0 KM".
                            mArrayModel.add(new TotalHistoryModel(courierJson.optString("time_of_booking"), courierJson.optInt("number_of_couriers"), "Unpaid", courierJson.optString("amount") + "Rs", "0 KM"));

                        }
                    }
                    // set courier list to listview, replacing the rows of a previous load
                    TotalHistoryAdapter mCourierListAdapter = new TotalHistoryAdapter(this, mArrayModel);
                    mtotalHistory.setAdapter(mCourierListAdapter);
                }
            } else {
                // The current adapter is left as it is, so rows from an earlier load stay on
                // screen under this toast.
                Toast.makeText(getApplicationContext(), "NO COURIERS FOUND!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        // A reply fails when it is null or has any non-empty "error" string. Otherwise
        // "response_from_server" is unwrapped, and a missing one reaches the handler as null and
        // is ignored.
        if ((postApiResponse == null) || (postApiResponse.optString("error").length() != 0)) {
            Toast.makeText(getApplicationContext(), "Server is not responding!", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
            handleDateHistoryServerResponse(jsonFromServer);

        }

    }

}
