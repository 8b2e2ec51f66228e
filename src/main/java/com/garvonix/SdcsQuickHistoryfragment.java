/*
 * Loads a booking history for one date and shows it as a table. The date comes from the launching
 * intent's "date" extra, and the customer id comes from shared preferences. setlistView posts both
 * to the history endpoint through an async task. The reply comes back to postApiResponseGot, which
 * unwraps "response_from_server" and passes it to handleHistoryServerResponse, and that method
 * rebuilds the table. The Refresh action repeats the same request for the same date, and back or
 * up replaces this screen with TotalHistoryOfRestuarant.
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

public class SdcsQuickHistoryfragment extends ActionBarActivity implements SdcsPostWebServiceListener{
	private SimpleDateFormat dateFormatter;
	private static String userIdFromBooking = "", datefromBookpage = "";
	private List<SdcsHistory> _mHistory;
	private TextView _mLblEmptyCourierHistory;
	private ListView _mLstCourierHistory;
	
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ListActivity listActivity;
	ListView listView;
	Button btnHistory;
	Button btnBack;
	EditText datePicker;
	private SimpleAdapter sa;
	private int mYear,mMonth,mDay,mHour,mMinute;
	/**
	 * Holds the date the screen was opened for; onCreate overwrites the initial "0", and every
	 * refresh sends this same value.
	 */
	String dates = "0";
	private JSONObject postApiResponseE;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_courier_history);
		_mLblEmptyCourierHistory = (TextView) findViewById(R.id.lblEmptyCourierHistory);
		
		ActionBar actionBar = getSupportActionBar();
		// Java assert statements only run when assertions are enabled, so this check does nothing
		// in a normal run.
		assert actionBar != null;
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras, because b is dereferenced here and a missing
		// extras bundle throws.
		dates = b.getString("date");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.back);
		getSupportActionBar().setIcon(R.drawable.sdcs_logo1);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#14C1C1")));
		getSupportActionBar().setTitle("Booked History");
		
		// The first request starts at creation, so the table fills only when the async reply
		// arrives.
		setlistView(dates);
	}
	
	/**
	 * back button pressed
	 */
	@Override
	public void onBackPressed() {
		// Finishing first keeps this screen off the back stack, so returning from the history list
		// does not land here again.
		finish();
		Intent intent = new Intent(SdcsQuickHistoryfragment.this, TotalHistoryOfRestuarant.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
	
	/**
	 * home button
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isItemClicked;
		switch(item.getItemId()){
			case android.R.id.home:
				// The up arrow reuses the back behaviour, so both leave by the same path and
				// animation.
				onBackPressed();
				isItemClicked = true;
				break;
			default:
				isItemClicked = super.onOptionsItemSelected(item);
				break;						
		}
		return isItemClicked;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	/**
	 * Each call builds a new task with two form fields, deliveryBoyDate and restaurantId, so
	 * repeated refreshes run independent requests, and each reply redraws the table.
	 */
	private void setlistView(String datepicker) {
		Toast.makeText(getApplicationContext(), "getting from server", Toast.LENGTH_SHORT).show();
		// restaurantId is the stored "customerId" value, the same key the splash screen uses to
		// decide whether someone is signed in.
		String customerId = SdcsCommon.getValueFromAppSharedPreferences(SdcsQuickHistoryfragment.this, "customerId");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("deliveryBoyDate", datepicker));
		 nameValuePairs.add(new BasicNameValuePair("restaurantId", customerId));

		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this, nameValuePairs, this);
		postWebServiceAsyncTask.execute(SdcsConstants.GET_HISTORY);	
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem MIActionButton = menu.findItem(R.id.miActionButton);
		// The action item uses a custom view, so its inner button is relabelled and wired by hand
		// each time the menu is prepared; setting a new listener replaces the previous one.
		Button b = (Button)MenuItemCompat.getActionView(MIActionButton).findViewById(R.id.btnCustomAction);
		b.setText("Refresh");
		b.setOnClickListener(new View.OnClickListener()
	    {
	    	@Override   
	    	public void onClick(View v)
	    	{
	           // Reads the field rather than a copy, so refresh queries the date the screen was
	           // opened with.
	           setlistView(dates);
	    	}});
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * A null reply changes nothing, a false or missing "status" only shows a toast, and a true
	 * status rebuilds the table from "deliveryBoy_booking".
	 */
	private void handleHistoryServerResponse(JSONObject serverJson) {
		if (serverJson != null) {
			if (serverJson.optBoolean("status")) {				
				_mHistory = new ArrayList<SdcsHistory>();
				// When status is true the reply must hold "deliveryBoy_booking" as an array,
				// because the loop below reads its length.
				JSONArray strJsonArry = serverJson.optJSONArray("deliveryBoy_booking");
				TableLayout stk = (TableLayout) findViewById(R.id.table_main);
				// The four header labels appear in the same order as the cells added to each data
				// row: id, status, amount, distance.
				TableRow tbrow0 = new TableRow(this);
				TextView tv0 = new TextView(this);
				tv0.setText(" B.Id");
				tv0.setTextColor(Color.WHITE);
				tbrow0.addView(tv0);
				TextView tv1 = new TextView(this);
				tv1.setText("   Status");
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

				// Array entries that are not objects are skipped; with three booking objects the
				// table ends with four rows, the header plus three.
				for (int index = 0; index < strJsonArry.length(); index++) {
					JSONObject courierJson = strJsonArry.optJSONObject(index);
					if (courierJson != null) {
						
						TableRow tbrow = new TableRow(this);
						
						TextView t1v = new TextView(this);
						// optString yields an empty string for a missing key, so absent fields
						// show as blank cells instead of failing.
						t1v.setText("" + courierJson.optString("booking_Id"));
						t1v.setTextColor(Color.WHITE);
						t1v.setGravity(Gravity.CENTER);
						tbrow.addView(t1v);
						TextView t2v = new TextView(this);
						String checkone = courierJson.optString("statusa");
						// Only the exact string "1" counts as paid; "0", a missing field ("") or
						// any other value shows Not Paid.
						if(checkone.equals("1")) {
							t2v.setText("   Paid");	
						}
						else {
							t2v.setText("  Not Paid");
						}
						
						t2v.setTextColor(Color.WHITE);
						t2v.setGravity(Gravity.CENTER);					
						tbrow.addView(t2v);
						TextView t3v = new TextView(this);
						// The amount is shown as text with a currency suffix, so a value of "120"
						// displays as "    120 Rs.".
						t3v.setText("    "+ courierJson.optString("amount") + " Rs.");
						t3v.setTextColor(Color.WHITE);
						t3v.setGravity(Gravity.CENTER);
						tbrow.addView(t3v);
						TextView t4v = new TextView(this);
						t4v.setText("    " + courierJson.optString("distance"));
						t4v.setTextColor(Color.WHITE);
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
		// An empty or absent "error" string marks success; if "response_from_server" is missing,
		// null is passed and the handler shows nothing.
		if (postApiResponse != null && postApiResponse.optString("error").length() == 0) {
			JSONObject	jsonFromServer = postApiResponse.optJSONObject("response_from_server");
				handleHistoryServerResponse(jsonFromServer);
			
		} else {
			 Toast.makeText(getApplicationContext(), "Server is not responding!", Toast.LENGTH_SHORT).show();
		}
	}
	

	}
