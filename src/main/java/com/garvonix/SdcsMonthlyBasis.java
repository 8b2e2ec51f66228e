/*
 * Lets the user pick one subscription period, posts it to the server together with the stored
 * customer details, and opens the payment gateway in a viewer when the server returns an amount.
 * The four check boxes act as a single-choice group, and the submit button starts the chain
 * calculationmonthlybasis, then postDetailsToServerToCalculateAmount, then an async post. The
 * post's reply comes back through postApiResponseGot and handleSaveBasisJson, which stores the
 * amount in totalAmout before callPaymentGateway reads it into the URL.
 */
package com.garvonix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garvonix.model.Sdcsfood;
import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;
import com.garvonix.util.SdcsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class 	SdcsMonthlyBasis extends ActionBarActivity implements View.OnClickListener,SdcsPostWebServiceListener{
	
	private Button _mbtnsubmitfood;
	private CheckBox _mcheckbox1months;
	private CheckBox _mcheckbox3months;
	private CheckBox _mcheckbox6months;
	private CheckBox _mcheckbox12months;
	
	/**
	 * Written by handleSaveBasisJson just before callPaymentGateway runs, so the URL always
	 * carries the amount from the latest reply.
	 */
	private double totalAmout;
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	private static final int ACC_ID = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_basis);
		// Each listener unchecks the other three boxes, so at most one box is checked. Clicking
		// the checked box toggles it off, leaving none checked. The listeners refer to boxes found
		// further down, which is fine because clicks arrive only after onCreate has assigned all
		// four.
		_mcheckbox1months=(CheckBox)findViewById(R.id.chk1months);
		_mcheckbox1months.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                _mcheckbox3months.setChecked(false);
           
                _mcheckbox6months.setChecked(false);
             
                _mcheckbox12months.setChecked(false);
			}
		});
		
		_mcheckbox3months=(CheckBox)findViewById(R.id.chk3months);
		_mcheckbox3months.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_mcheckbox1months.setChecked(false);
				_mcheckbox6months.setChecked(false);
				_mcheckbox12months.setChecked(false);
			}
		});
		
		_mcheckbox6months=(CheckBox)findViewById(R.id.chk6months);
		_mcheckbox6months.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_mcheckbox1months.setChecked(false);
				_mcheckbox3months.setChecked(false);
				_mcheckbox12months.setChecked(false);
			}
		});
		
		_mcheckbox12months=(CheckBox)findViewById(R.id.chk12months);
		_mcheckbox12months.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_mcheckbox1months.setChecked(false);
				_mcheckbox3months.setChecked(false);
				_mcheckbox6months.setChecked(false);
			}
		});
		_mbtnsubmitfood=(Button)findViewById(R.id.btnsubmitfood);
		_mbtnsubmitfood.setOnClickListener(this);
	}

	
	/**
	 * Only the submit button is registered with this listener; the check boxes have their own
	 * listeners.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnsubmitfood) {
			calculationmonthlybasis();
			

		}
	}

	private void calculationmonthlybasis() {
		boolean OneMonthPackage = _mcheckbox1months.isChecked();
		boolean ThreeMonthPackage=_mcheckbox3months.isChecked();
		boolean SixMonthPackage=_mcheckbox6months.isChecked();
		boolean TwelveMonthPackage=_mcheckbox12months.isChecked();
		
			// With no box checked nothing is sent and the strempty message is shown.
			if (!OneMonthPackage && !ThreeMonthPackage && !SixMonthPackage && !TwelveMonthPackage) {
				SdcsUtil.showToast(
						this,
						getResources().getString(R.string.strempty),
						Toast.LENGTH_LONG);
				
			} else {
				postDetailsToServerToCalculateAmount(OneMonthPackage, ThreeMonthPackage, SixMonthPackage, TwelveMonthPackage);
			}
		}
	private void postDetailsToServerToCalculateAmount(boolean OneMonthPackage, boolean ThreeMonthPackage, boolean SixMonthPackage, boolean TwelveMonthPackage) {
		// The stored details and their getters must be non-null, because calling trim on null
		// throws a NullPointerException.
		Sdcsfood foodDetails=SdcsCommon.getfoodDetails();
		String fullname=foodDetails.getfullname().trim();
		String email=foodDetails.getemail().trim();
		String homeaddress=foodDetails.gethomeaddress().trim();
		String mobilenumber=foodDetails.getmoblienumber().trim();
		
		
		
		// Each flag is sent as the text "true" or "false", so choosing three months sends
		// oneMonth=false, threeMonth=true, sixMonth=false and oneYear=false.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("oneMonth",
				""+OneMonthPackage));
		nameValuePairs.add(new BasicNameValuePair("threeMonth",
				""+ThreeMonthPackage));
		nameValuePairs.add(new BasicNameValuePair("sixMonth",
				""+SixMonthPackage));
		nameValuePairs.add(new BasicNameValuePair("oneYear",
				""+TwelveMonthPackage));
		nameValuePairs.add(new BasicNameValuePair("fullName",
				""+fullname));
		Log.d("test1", foodDetails.getfullname());
		nameValuePairs.add(new BasicNameValuePair("email",
				""+email));
		nameValuePairs.add(new BasicNameValuePair("homeAddress",
				""+homeaddress));
		nameValuePairs.add(new BasicNameValuePair("foodtrackingId",
				SdcsCommon.getValueFromAppSharedPreferences(this, "TrackingId")));
		nameValuePairs.add(new BasicNameValuePair("mobileNumber",
				""+mobilenumber));
		
		// Passing this as the listener routes the server reply to postApiResponseGot.
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
				this, nameValuePairs, this);
		postWebServiceAsyncTask.execute(SdcsConstants.CALCULATE_BASIS_URL);
	}
	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {
		// The reply counts as a success when it is non-null and has an empty or absent "error". A
		// success without a response_from_server object does nothing.
		if (postApiResponse != null
				&& postApiResponse.optString("error").length() == 0) {
			JSONObject jsonFromServer = postApiResponse
					.optJSONObject("response_from_server");
			if (jsonFromServer != null)
			{
			handleSaveBasisJson(jsonFromServer);
		}
	}
		else {
			SdcsUtil.showToast(this,
					getResources().getString(R.string.strServerCallError),
					Toast.LENGTH_LONG);
		}
	}
	/**
	 * A false estimation_status shows the could-not-calculate message. If estimated_amount reads
	 * as boolean true, the over-ten-kilograms message is shown. Otherwise the same key is read as
	 * a double, which is NaN when it is absent or not numeric, and payment starts with
	 * reference_no.
	 */
	private void handleSaveBasisJson(JSONObject calculatedJson) {
		if (calculatedJson != null) {
			boolean estimationStatus = calculatedJson.optBoolean("estimation_status");
			if (estimationStatus) {
				boolean estimatedAmount = calculatedJson.optBoolean("estimated_amount");
				if (!estimatedAmount) {
					totalAmout = calculatedJson.optDouble("estimated_amount");
					SdcsUtil.showToast(
							this,
							getResources().getString(
									R.string.strwewillcotact),
							Toast.LENGTH_LONG);
					String referenceNumber = calculatedJson
							.optString("reference_no");
					callPaymentGateway(referenceNumber);
				} else {
					SdcsUtil.showToast(this, getResources()
							.getString(R.string.strWeightMoreThenTenKgs),
							Toast.LENGTH_LONG);
				}
			} else {
				SdcsUtil.showToast(this, getResources().getString(
						R.string.strCouldNotCalculateAmount),
						Toast.LENGTH_LONG);

			}
		}
	}
	/**
	 * Appends referenceNo and amount as encoded query parameters to the gateway address. An amount
	 * of 450 is sent as "450.0", the string form of the double.
	 */
	private void callPaymentGateway(String referenceNumber) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SdcsConstants.PAYMENT_GATEWAY).buildUpon()
				.appendQueryParameter("referenceNo", referenceNumber)
				.appendQueryParameter("amount", "" + totalAmout).build()));
	}
	}
