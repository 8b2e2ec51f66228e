/*
 * Collects a customer's full name, email, mobile number, home address and office address for a
 * one-time food registration, checks them in order, and posts them to the food booking endpoint.
 * BookCouriernewuserBtnTapped either shows a toast for the first invalid field or starts the
 * background post and stores the entered values in SdcsCommon. The post task reports back through
 * postApiResponseGot, which unwraps the server JSON and passes it to
 * handleBookCourierRegistrationServerResponse. On success, that method saves the tracking id to
 * shared preferences and opens SdcsMonthlyBasis. setupUI runs once at creation so that taps
 * outside text fields hide the soft keyboard.
 */
package com.garvonix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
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

public class SdcsBookFoodorderRegistrationActivity extends ActionBarActivity implements SdcsPostWebServiceListener {

	private static String TAG = SdcsBookFoodorderRegistrationActivity.class.getSimpleName();

	private ScrollView mCreateAccountScrollView;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_onetime_food_registration);
		getSupportActionBar().hide();
		// Holds the activity so the touch listeners, toasts and server callbacks below can reach
		// resources and system services.
		mContext = this;
		mCreateAccountScrollView = (ScrollView) findViewById(R.id.createnewBookcourierContentsContainer);

		setKeyboardStateListener();
		// Starting at the scroll view means the recursion in setupUI reaches every view in the
		// form.
		setupUI(mCreateAccountScrollView);

	}

	private void setKeyboardStateListener() {
		mCreateAccountScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				int heightDiff = mCreateAccountScrollView.getRootView().getHeight() - mCreateAccountScrollView.getHeight();
				if (heightDiff > mCreateAccountScrollView.getRootView().getHeight() / 3) {
				}
			}
		});
	}
	
	
	/**
	 * Walks the view tree depth first. Each view that is not an EditText, including the containers
	 * themselves, gets a listener that hides the keyboard. Text fields are left alone, so tapping
	 * one still opens the keyboard.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);
					// Returning false leaves the touch unconsumed, so the view still does its
					// normal click or scroll handling after the keyboard is hidden.
					return false;
				}
			});
			
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			// Recurses into each child, so nested layouts of any depth are covered.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	public void BookCouriernewuserBtnTapped(View mView) {

		String mstrFullName = ((EditText) findViewById(R.id.txtfullName)).getText().toString().trim();
		String mstrEmail = ((EditText) findViewById(R.id.BookCourierEmail)).getText().toString().trim();
		String mstrMobileNumber = ((EditText) findViewById(R.id.txtMobileNumber)).getText().toString().trim();
		String mstrhomeAddress = ((EditText) findViewById(R.id.txtHomeAddress)).getText().toString().trim();
		String mstrOfficeAddress = ((EditText) findViewById(R.id.txtOfficeAddress)).getText().toString().trim();

		// Fields are checked top to bottom. Only the message for the first failing field is shown,
		// and nothing is sent until all five pass.
		if (mstrFullName.length() == 0) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyFullName), Toast.LENGTH_LONG).show();
		} else if (mstrEmail.length() == 0 || !mstrEmail.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyEmail), Toast.LENGTH_LONG).show();
		} else if (mstrMobileNumber.length() == 0 || !mstrMobileNumber.matches("^\\+?[0-9][0-9.-]{8,15}[0-9]$")) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyMobileNumber), Toast.LENGTH_LONG).show();
		} else if (mstrhomeAddress.length() == 0) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyHomeAddress), Toast.LENGTH_LONG).show();
		} else if (mstrOfficeAddress.length() == 0) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyOfficeAddress), Toast.LENGTH_LONG).show();
		} else {
			doBookcourierRegistration(mstrFullName, mstrEmail, mstrMobileNumber, mstrhomeAddress, mstrOfficeAddress);
			
          
			// execute returns before the server replies, so these details are stored in SdcsCommon
			// whether or not the registration later succeeds.
			Sdcsfood foodDetails = new Sdcsfood(mstrFullName, mstrEmail, mstrMobileNumber, mstrhomeAddress,
					mstrOfficeAddress);

			SdcsCommon.setFoodDetails(foodDetails);

			

		}

	}

	private void doBookcourierRegistration(String mstrFullName,
			String mstrEmail, String mstrMobileNumber, String mstrhomeAddress,
			String mstrOfficeAddress)   {

		// These keys are the form parameters the endpoint receives. The task gets this activity as
		// both context and listener, so the reply comes back to postApiResponseGot.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fullName", mstrFullName));
		nameValuePairs.add(new BasicNameValuePair("email", mstrEmail));
		nameValuePairs.add(new BasicNameValuePair("mobileNumber", mstrMobileNumber));
		nameValuePairs.add(new BasicNameValuePair("homeAddress", mstrhomeAddress));
		nameValuePairs.add(new BasicNameValuePair("officeAddress", mstrOfficeAddress));

		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this,
				nameValuePairs, this);

		postWebServiceAsyncTask.execute(SdcsConstants.BOOK_COURIER_FOOD_URL);

	}

	/**
	 * A null body shows nothing. optBoolean yields false when "result" is missing, which routes to
	 * the branch that shows the server's message.
	 */
	private void handleBookCourierRegistrationServerResponse(JSONObject serverJson) {

		if (serverJson != null) {

			if (serverJson.optBoolean("result")) {

				SdcsUtil.showToast(mContext, serverJson.optString("message"), Toast.LENGTH_LONG);

				// The tracking id is saved under "TrackingId" before SdcsMonthlyBasis is started.
				SdcsCommon.updateSharedPreferences(mContext, "TrackingId", serverJson.optString("tracking_id"));
				Log.d("track",serverJson.optString("tracking_id"));

				Intent monthlyBasis = new Intent(this,SdcsMonthlyBasis.class);
				startActivity(monthlyBasis);
			} else {
				SdcsUtil.showToast(mContext, serverJson.optString("message"), Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {

		// optString returns an empty string for a missing "error" key, so only a non-null response
		// without an error message counts as reaching the server. Anything else shows the generic
		// server error toast.
		if (postApiResponse != null && postApiResponse.optString("error").length() == 0) {

			// optJSONObject gives null when the key is absent or not an object, and the handler
			// then does nothing.
			JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
			handleBookCourierRegistrationServerResponse(jsonFromServer);
		} else {
			SdcsUtil.showToast(mContext, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
		}

	}

}
