/*
 * Drives the courier sign-up screen: it reads five fields, validates them in a fixed order and
 * stops at the first failure with a toast. When all checks pass, the full name, email, mobile
 * number and password are posted through SdcsPostWebServiceAsyncTask, and the reply arrives in
 * postApiResponseGot. A successful reply shows the server's message, opens the login screen and
 * finishes this one. Views other than text fields hide the soft keyboard when touched.
 */
package com.garvonix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsConstants;
import com.garvonix.util.SdcsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SdcsBookCourierRegistrationActivity extends ActionBarActivity implements SdcsPostWebServiceListener {
	
	private static String TAG = "SdcsBookCourierRegistrationActivity";
	private Context mContext;
	private ScrollView mCreateAccountScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_courier_registration);
		getSupportActionBar().hide();
		// Initialising required objects 
		mContext = this;
		
		// Initialising required layout controls
		mCreateAccountScrollView = ((ScrollView) findViewById(R.id.createnewBookcourierContentsContainer));
		// Both helpers start from the scroll view, so only it and its descendants are covered.
		setKeyboardStateListener();
		setupUI(mCreateAccountScrollView);
	}

	private void setKeyboardStateListener() {
		mCreateAccountScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// This compares the root height with the scroll view height against a third of the
				// root. For example, a 1920 px root and a 1100 px view differ by 820, which is
				// over 640.
				if (mCreateAccountScrollView.getRootView().getHeight() - mCreateAccountScrollView.getHeight() > (mCreateAccountScrollView.getRootView().getHeight() / 3)) {

				} else {

				}
			}
		});
	}
	
	/**
	 * To close the soft key board when user clicks anywhere on the view
	 * 
	 * @param view
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			// Text fields keep their normal touch behaviour. Every other view gets this listener,
			// which replaces any it had.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager inputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					// Returning false leaves the touch unconsumed, so the view still handles it
					// normally.
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				// Each child is visited recursively, so nested layouts are covered too.
				setupUI(innerView);
			}
		}
	}
	
	public void BookCouriernewuserBtnTapped(View mView){
		
		String mstrFullName = ((EditText)findViewById(R.id.txtfullName)).getText().toString().trim();
		String mstrEmail = ((EditText)findViewById(R.id.BookCourierEmail)).getText().toString().trim();
		String mstrMobileNumber = ((EditText)findViewById(R.id.txtMobileNumber)).getText().toString().trim();
		String mstrAccessKey = ((EditText)findViewById(R.id.txtBookCourierPassword)).getText().toString().trim();
		String mstrConfirmpassword = ((EditText)findViewById(R.id.txtBookCourierConfirmPassword)).getText().toString().trim();
		
	 // Checks run in the order name, email, mobile, password, confirmation, and only the first
	 // failing one shows a toast. All values are trimmed first, so the two passwords are compared
	 // without surrounding spaces.
	 if (mstrFullName.length() == 0) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyFullName), Toast.LENGTH_LONG).show();
		} else if (mstrEmail.length() == 0 || !mstrEmail.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyEmail), Toast.LENGTH_LONG).show();
		} else if (mstrMobileNumber.length() == 0 || !mstrMobileNumber.matches("^\\+?[0-9][0-9.-]{8,15}[0-9]$")) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyMobileNumber), Toast.LENGTH_LONG).show();
		} else if (mstrAccessKey.length() == 0) {
			Toast.makeText(mContext, getResources().getString(R.string.strEmptyPassword), Toast.LENGTH_LONG).show();
		} else if (mstrConfirmpassword.length() == 0 || !mstrAccessKey.equals(mstrConfirmpassword)) {
			Toast.makeText(mContext, getResources().getString(R.string.strpasswordMismatch), Toast.LENGTH_LONG).show();
		} else { 
			doBookcourierRegistration(mstrFullName,mstrEmail,mstrMobileNumber,mstrAccessKey); 
		}
	}	
	
	/**
	 * The password is sent under the form key "accessKey". Every reply to this activity is treated
	 * as the reply to this registration request.
	 */
	private void doBookcourierRegistration(String fullName, String email, String mobileNumber, String accessKey) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fullName", fullName));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("mobileNumber", mobileNumber));
		nameValuePairs.add(new BasicNameValuePair("accessKey", accessKey));
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
				this, nameValuePairs, this);
		postWebServiceAsyncTask
				.execute(SdcsConstants.BOOK_COURIER_REGISTRATION_URL);
	}
	
	/**
	 * A missing or non-boolean "result" counts as failure. In both outcomes the toast text is the
	 * server's "message", which optString turns into "" when it is absent.
	 */
	private void handleBookCourierRegistrationServerResponse(JSONObject serverJson) {
		if (serverJson != null) {
			if (serverJson.optBoolean("result") == true) {
				SdcsUtil.showToast(mContext,serverJson.optString("message"), Toast.LENGTH_LONG);
				startActivity(new Intent(this, SdcsBookCourierLoginActivity.class));
				// finish removes this form from the back stack once the login screen has been
				// started.
				finish();
			} else {
				SdcsUtil.showToast(mContext, serverJson.optString("message"), Toast.LENGTH_LONG);
			}
		}

	}
	
	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {
		// Failure is a null reply or a non-empty "error" string. Otherwise the inner object is
		// passed on; a missing one reaches the handler as null, and nothing is shown.
		if (postApiResponse == null || postApiResponse.optString("error").length() > 0) {
			SdcsUtil.showToast(mContext, getResources().getString(
					R.string.strServerCallError), Toast.LENGTH_LONG);
		} else {
			JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
			handleBookCourierRegistrationServerResponse(jsonFromServer);
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens the login screen rather than finishing, so this activity stays on the stack.
		startActivity(new Intent(this, SdcsBookCourierLoginActivity.class));
	}
}
