/*
 * Drives the courier login screen: it reads the username and password fields, rejects empty values
 * with toasts, and posts them through SdcsPostWebServiceAsyncTask, passing this activity as the
 * SdcsPostWebServiceListener. Replies come back to postApiResponseGot. That method uses the
 * currentWebService field, set just before each request, to route the reply to the login handler
 * or the forgot-password handler. On a successful login the returned user fields are recorded
 * through SdcsCommon.updateSharedPreferences and the side-menu activity starts. Other buttons mark
 * a guest booking or open the registration, food-order registration and suggestion screens, and
 * views other than text fields hide the soft keyboard when touched.
 */
package com.garvonix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class SdcsBookCourierLoginActivity extends ActionBarActivity implements
		SdcsPostWebServiceListener {

	private static String TAG = "SdcsBookCourierLoginActivity";

	private Context _mLoginContext;

	private TextView _mLblCopyWrite;

	private ScrollView _mLoginScrollview;
	/**
	 * Holds the most recent reply passed to postApiResponseGot; each new reply overwrites it.
	 */
	private JSONObject postApiResponse;
	/**
	 * Either "login" or "forgotPassword". It is written right before a request is sent so
	 * postApiResponseGot can tell which handler the next reply belongs to.
	 */
	private String currentWebService;
	private Activity activity;
	RelativeLayout _mLoginScrollviewa;

	private Animation inAnimation;
	private Animation outAnimation;
	private Context mContext;
	private ImageView LoginPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_courier_login);
		getSupportActionBar().hide();
		// Initialising required objects
		_mLoginContext = this;
		LoginPage = ((ImageView) findViewById(R.id.imgLoginLogod));
		// Initialising required layout controls
		_mLoginScrollviewa = ((RelativeLayout) findViewById(R.id.loginContainer));
		_mLoginScrollview = ((ScrollView) findViewById(R.id.loginContentsContainer));
		// Both helpers start from the scroll view, so only it and its descendants are covered.
		setKeyboardStateListener();
		setupUI(_mLoginScrollview);
		LoginPage.setImageResource(R.drawable.sdcs_logo);
		LoginPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "Clicked Second Image",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * On each global layout pass, this tests whether the root view is taller than the scroll view
	 * by more than a third of the root's height. For example, a 1920 px root and a 1100 px scroll
	 * view differ by 820, which exceeds 640.
	 */
	private void setKeyboardStateListener() {
		_mLoginScrollview.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						if (_mLoginScrollview.getRootView().getHeight()
								- _mLoginScrollview.getHeight() > (_mLoginScrollview
								.getRootView().getHeight() / 3)) {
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
			// EditText views are skipped so tapping a text field can still bring up the keyboard.
			// This listener replaces any touch listener the view already had.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager inputMethodManager = (InputMethodManager) _mLoginContext
							.getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							getWindow().getDecorView().getWindowToken(), 0);
					// Returning false leaves the touch unconsumed, so clicks and scrolling on the
					// view still work.
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			// Recurses depth-first into every child, so nested containers are covered down to the
			// leaves.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	public void loginMeBtnTapped(View mView) {

		// The "loginfor" key is set to "login" before validation, so it is written even when the
		// fields turn out empty.
		SdcsCommon.updateSharedPreferences(this, "loginfor", "login");

		String mstrUserId = ((EditText) findViewById(R.id.txtUsername))
				.getText().toString().trim();
		String mstrPassword = ((EditText) findViewById(R.id.txtPassword))
				.getText().toString().trim();

		// Both fields were trimmed, so input of only spaces counts as empty. The username is
		// checked before the password, so at most one toast shows.
		if (mstrUserId.length() == 0) {
			Toast.makeText(_mLoginContext,
					getResources().getString(R.string.strEmptyUsername),
					Toast.LENGTH_LONG).show();
		} else if (mstrPassword.length() == 0) {
			Toast.makeText(_mLoginContext,
					getResources().getString(R.string.strEmptyPassword),
					Toast.LENGTH_LONG).show();
		} else {
			doBookCourierLogin(mstrUserId, mstrPassword);
		}
	}

	/**
	 * Sends the username and password as form pairs to BOOK_COURIER_LOGIN_URL. The
	 * currentWebService write must come before execute so the reply is routed to the login
	 * handler.
	 */
	private void doBookCourierLogin(String username, String password) {
		currentWebService = "login";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("username", username));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
				this, nameValuePairs, this);
		postWebServiceAsyncTask
				.execute(SdcsConstants.BOOK_COURIER_LOGIN_URL);
	}

	public void guestBookingBtnTapped(View mView) {

		// This uses the same preference key that loginMeBtnTapped sets to "login". Here it marks a
		// guest booking before SdcsBookingCourierSideMenuActivity opens.
		SdcsCommon.updateSharedPreferences(this, "loginfor", "forGuestLogin");
		// A customerId of "0" is recorded for the guest, in place of a server-issued user_id.
		SdcsCommon.updateSharedPreferences(this, "customerId", "0");
		startActivity(new Intent(_mLoginContext, SdcsBookingCourierSideMenuActivity.class));
	}

	public void newUserBtnTapped(View mView) {
		startActivity(new Intent(_mLoginContext,
				SdcsBookCourierRegistrationActivity.class));
	}

	public void foodorderBtnTapped(View mView) {
		startActivity(new Intent(_mLoginContext,
				SdcsBookFoodorderRegistrationActivity.class));
	}

	/**
	 * optBoolean yields false when "result" is missing or not boolean, which leads to the
	 * invalid-credentials toast. optString yields "" for a missing field, so "" is what gets
	 * stored in that case.
	 */
	private void handleBookCourierLoginServerResponse(JSONObject serverJson) {
		if (serverJson != null) {
			if (serverJson.optBoolean("result") == true) {
				SdcsCommon.updateSharedPreferences(_mLoginContext,
						"customerId", serverJson.optString("user_id"));
				SdcsCommon.updateSharedPreferences(_mLoginContext,
						"customerFullName", serverJson.optString("full_name"));
				SdcsCommon.updateSharedPreferences(_mLoginContext,
						"customerEmail", serverJson.optString("email"));
				SdcsCommon.updateSharedPreferences(_mLoginContext,
						"customerMobile", serverJson.optString("mobile"));
				// finish is not called, so this login screen stays on the back stack beneath the
				// side menu.
				startActivity(new Intent(this, SdcsBookingCourierSideMenuActivity.class));
			} else {
				SdcsUtil.showToast(_mLoginContext, getResources().getString(
						R.string.strInvalidCourierLoginCredetails), Toast.LENGTH_LONG);
			}
		}

	}

	public void forgotPasswordMeBtnTapped(View mView) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		View layout = getLayoutInflater().inflate(R.layout.forgot_password,
				null);
		alert.setView(layout);
		final EditText etemail = (EditText) layout
				.findViewById(R.id.txtForgotEmail);
		alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The email is used as typed, without trimming. The dialog closes after this click
				// whether or not the request is sent.
				String email = etemail.getText().toString();

				if (email.length() == 0) {
					Toast.makeText(
							_mLoginContext,
							getResources()
									.getString(R.string.strEmptyEmail),
							Toast.LENGTH_LONG).show();
				} else {
					doforgotpassword(email);
				}
			}
		});
		AlertDialog alert1 = alert.create();
		alert1.show();
	}

	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {
		this.postApiResponse = postApiResponse;
		// A null reply or a non-empty "error" field means the call failed. optString returns ""
		// when "error" is absent, so only a present, non-empty value counts as an error.
		if (postApiResponse == null
				|| postApiResponse.optString("error").length() > 0) {
			SdcsUtil.showToast(_mLoginContext, getResources().getString(
					R.string.strServerCallError), Toast.LENGTH_LONG);
		} else {
			JSONObject jsonFromServer = postApiResponse
					.optJSONObject("response_from_server");
			// When "response_from_server" is missing or is not an object, no handler runs and
			// nothing is shown.
			if (currentWebService.equals("login")) {
				if (jsonFromServer != null) {
					handleBookCourierLoginServerResponse(jsonFromServer);
				}
			} else if (currentWebService.equals("forgotPassword")) {
				if (jsonFromServer != null) {
					handleForgotPasswordServerResponse(jsonFromServer);
				}
			}
		}
	}

	/**
	 * Success here is keyed on "status", not "result" as in the login reply. On success the
	 * returned email is stored and a new instance of this login activity is started.
	 */
	private void handleForgotPasswordServerResponse(JSONObject serverJson) {
		if (serverJson != null) {
			if (serverJson.optBoolean("status")) {
				SdcsCommon.updateSharedPreferences(_mLoginContext, "customerEmail", serverJson.optString("email"));
				SdcsUtil.showToast(
						_mLoginContext,
						getResources().getString(R.string.strMessageSent),
						Toast.LENGTH_LONG);
				startActivity(new Intent(this, SdcsBookCourierLoginActivity.class));
			} else {
				SdcsUtil.showToast(_mLoginContext, getResources().getString(
						R.string.strInvalidCourierLoginCredetails), Toast.LENGTH_LONG);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour: instead of finishing, it opens the home selection
		// screen, leaving this activity on the back stack.
		startActivity(new Intent(this, SdcsHomeSelectionActivity.class));
	}

	/**
	 * Posts the email to FORGOT_PASSWORD after marking currentWebService, so postApiResponseGot
	 * hands the reply to handleForgotPasswordServerResponse.
	 */
	private void doforgotpassword(String email) {
		currentWebService = "forgotPassword";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", email));
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
				this, nameValuePairs, this);
		postWebServiceAsyncTask
				.execute(SdcsConstants.FORGOT_PASSWORD);

	}
	
	public void SuggestMe(View view){
		startActivity(new Intent(_mLoginContext, SdcsSuggestUsActivity.class));
	}
}
