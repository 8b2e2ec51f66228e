/*
 * Shows the bookings for one date as a four-column table. The date arrives as the "date" extra and
 * is posted, with the stored customer id, to the food history endpoint. The async post task
 * reports back through postApiResponseGot. That method filters out null or error replies and
 * passes the nested "response_from_server" object to handleHistoryServerResponse, which draws the
 * rows. The Refresh button in the action bar repeats the same request with the date kept in the
 * dates field. Back and the up arrow both finish this screen and start FoodHistoryDatewise.
 */
package com.garvonix;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.model.SdcsHistory;
import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FOODHistoryComplete extends ActionBarActivity implements SdcsPostWebServiceListener {
    private SimpleAdapter sa;
    EditText datePicker;
    private TextView _mLblEmptyCourierHistory;
    Button btnBack, btnHistory;
    private JSONObject postApiResponseE;
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private List<SdcsHistory> _mHistory;
    private ListView _mLstCourierHistory;
    ListView listView;
    private ListActivity listActivity;
    /**
     * Holds the date read from the launching intent in onCreate; each Refresh reuses it so the
     * same date is requested again.
     */
    String dates = "0";
    private static String datefromBookpage = "";
    private static String userIdFromBooking = "";
    private SimpleDateFormat dateFormatter;
    private int mYear, mMonth, mDay, mHour, mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_courier_history);
        _mLblEmptyCourierHistory = (TextView) findViewById(R.id.lblEmptyCourierHistory);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        // getExtras() is dereferenced directly, so this screen must be started with an extras
        // Bundle; FoodHistoryDatewise puts the clicked row's date under "date".
        dates = getIntent().getExtras().getString("date");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setIcon(R.drawable.sdcs_logo1);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#14C1C1")));
        getSupportActionBar().setTitle("Booked History");
        // The first request starts here, and the table stays empty until the reply reaches the
        // listener callback.
        setlistView(dates);
    }

    @Override
    public void onBackPressed() {

        // finish() comes first so this screen is not left under the list it returns to;
        // FoodHistoryDatewise is then started by intent rather than only resumed.
        finish();
        Intent intent = new Intent(this, FoodHistoryDatewise.class);
        FOODHistoryComplete.this.startActivity(intent);
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow reuses the Back path, so both leave by the same route and
                // animation.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds the POST form from the given date and the customerId saved in shared preferences,
     * sent under the key "restaurantId". It then hands the form to SdcsPostWebServiceAsyncTask
     * with this activity as listener. The call returns at once and results arrive later through
     * postApiResponseGot.
     */
    private void setlistView(String datepicker) {
        Toast.makeText(getApplicationContext(), "getting from server", Toast.LENGTH_SHORT).show();
        String customerId = SdcsCommon.getValueFromAppSharedPreferences(FOODHistoryComplete.this, "customerId");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The server gets the date under "deliveryBoyDate", as the exact text shown on the row
        // tapped in the previous screen.
        nameValuePairs.add(new BasicNameValuePair("deliveryBoyDate", datepicker));
        nameValuePairs.add(new BasicNameValuePair("restaurantId", customerId));

        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(FOODHistoryComplete.this,
                nameValuePairs, FOODHistoryComplete.this);
        postWebServiceAsyncTask.execute(SdcsConstants.FOOD_GET_HISTORY);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Turns the custom Button inside the menu_main action view into a Refresh control. The
        // listener is set again each time the menu is prepared, which replaces the earlier one
        // rather than adding another.
        MenuItem actionViewItem = menu.findItem(R.id.miActionButton);
        Button b = (Button) MenuItemCompat.getActionView(actionViewItem).findViewById(R.id.btnCustomAction);
        b.setText("Refresh");
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setlistView(dates);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Acts only on a non-null reply whose "status" is true; optBoolean treats a missing status as
     * false. In that case a toast is shown and the table is not touched, so rows from an earlier
     * load stay visible.
     */
    private void handleHistoryServerResponse(JSONObject serverJson) {

        if (serverJson != null) {

            if (serverJson.optBoolean("status")) {

                _mHistory = new ArrayList<SdcsHistory>();
                // optJSONArray gives null when "deliveryBoy_booking" is absent or not an array;
                // the loop below expects the array whenever status is true.
                JSONArray strJsonArry = serverJson.optJSONArray("deliveryBoy_booking");
                TableLayout stk = (TableLayout) findViewById(R.id.table_main);

                // Header row of four white labels, in the same order as the four cells added for
                // each booking below.
                TableRow tbrow0 = new TableRow(this);
                TextView tv0 = new TextView(this);
                tv0.setText(" B.Id");
                tv0.setTextColor(Color.WHITE);
                tbrow0.addView(tv0);
                TextView tv1 = new TextView(this);
                tv1.setText("   Delivery");
                tv1.setTextColor(Color.WHITE);
                tbrow0.addView(tv1);
                TextView tv2 = new TextView(this);
                tv2.setText("   Amount");
                tv2.setTextColor(Color.WHITE);
                tbrow0.addView(tv2);
                TextView tv3 = new TextView(this);
                tv3.setText("    Distance");
                tv3.setTextColor(Color.WHITE);
                tbrow0.addView(tv3);
                // Each successful reply replaces the header and rows already shown.
                stk.removeAllViews();
                stk.addView(tbrow0);


                for (int index = 0; index < strJsonArry.length(); index++) {

                    JSONObject courierJson = strJsonArry.optJSONObject(index);
                    // Array elements that are not objects are skipped, so the table can have fewer
                    // rows than the array has entries.
                    if (courierJson != null) {
                        TableRow tbrow = new TableRow(this);
                        TextView t1v = new TextView(this);
                        // optString yields an empty string for a missing key, so a booking lacking
                        // a field still gets its cell and the columns stay aligned.
                        t1v.setText("" + courierJson.optString("booking_Id"));
                        t1v.setTextColor(Color.BLACK);
                        t1v.setGravity(Gravity.CENTER);
                        tbrow.addView(t1v);
                        TextView t2v = new TextView(this);
                        t2v.setText("" + courierJson.optString("deliverys"));
                        t2v.setTextColor(Color.BLACK);
                        t2v.setGravity(Gravity.CENTER);
                        tbrow.addView(t2v);
                        TextView t3v = new TextView(this);
                        // The amount gets leading spaces and a currency suffix; an amount of 120
                        // is shown as "    120 Rs.".
                        t3v.setText("    " + courierJson.optString("amount") + " " + "Rs.");
                        t3v.setTextColor(Color.BLACK);
                        t3v.setGravity(Gravity.CENTER);
                        tbrow.addView(t3v);
                        TextView t4v = new TextView(this);
                        t4v.setText("    " + courierJson.optString("distance"));
                        t4v.setTextColor(Color.BLACK);
                        t4v.setGravity(Gravity.CENTER);
                        tbrow.addView(t4v);
                        stk.addView(tbrow);


                    }
                }

            } else {

                Toast.makeText(getApplicationContext(), "NO COURIERS FOUND!", Toast.LENGTH_SHORT).show();
            }


        }

    }


    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {

        // A reply counts as failed when it is null or carries any non-empty "error" string. Only
        // otherwise is "response_from_server" unwrapped. If that key is missing, optJSONObject
        // returns null and the handler does nothing.
        if ((postApiResponse == null) || (postApiResponse.optString("error").length() != 0)) {

            Toast.makeText(getApplicationContext(), "Server is not responding!", Toast.LENGTH_SHORT).show();


        } else {
            JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");

            handleHistoryServerResponse(jsonFromServer);

        }

    }
}
