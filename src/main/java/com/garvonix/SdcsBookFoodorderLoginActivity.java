package com.garvonix;

import android.app.Activity;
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

public class SdcsBookFoodorderLoginActivity extends ActionBarActivity implements
		SdcsPostWebServiceListener {

	private static String TAG = "SdcsBookFoodorderLoginActivity";

	private Context _mLoginContext;

	private TextView _mLblCopyWrite;

	private ScrollView _mLoginScrollview;
	private JSONObject postApiResponse;
	private String currentWebService;
	private Activity activity;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_food_login);
		getSupportActionBar().hide();
		// Initialising required objects
		_mLoginContext = this;

		// Initialising required layout controls
		_mLoginScrollview = ((ScrollView) findViewById(R.id.loginContentsContainer));
		// The listener is registered before _mLblCopyWrite is assigned. That works because global
		// layout callbacks fire on layout passes that run after onCreate has returned.
		setKeyboardStateListener();
		setupUI(_mLoginScrollview);
		_mLblCopyWrite = ((TextView) findViewById(R.id.lblCopyWrite));

	}

	/**
	 * When the root is taller than the scroll view by more than a third of the root's height, the
	 * label is hidden. With a 1920 px root, a 1100 px scroll view gives 820 > 640 and hides it,
	 * while 1800 px gives 120 and shows it. INVISIBLE keeps the label's space in the layout.
	 */
	private void setKeyboardStateListener() {
		_mLoginScrollview.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						if (_mLoginScrollview.getRootView().getHeight()
								- _mLoginScrollview.getHeight() > (_mLoginScrollview
								.getRootView().getHeight() / 3)) {
							_mLblCopyWrite.setVisibility(View.INVISIBLE);
						} else {
							_mLblCopyWrite.setVisibility(View.VISIBLE);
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
			// Every view except an EditText gets this listener, which replaces any earlier one.
			// Returning false lets the view still handle the touch.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager inputMethodManager = (InputMethodManager) _mLoginContext
							.getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							getWindow().getDecorView().getWindowToken(), 0);
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			// Recursing into each child covers nested layouts as well.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	public void loginMeBtnTapped(View mView) {

		// "loginfor" is set to "login" before the fields are even checked.
		SdcsCommon.updateSharedPreferences(this, "loginfor", "login");

		String mstrUserId = ((EditText) findViewById(R.id.txtUsername))
				.getText().toString().trim();
		String mstrPassword = ((EditText) findViewById(R.id.txtPassword))
				.getText().toString().trim();

		// Trimmed values are checked username first, then password, so at most one toast shows.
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
	 * Posts to the same BOOK_COURIER_LOGIN_URL as the courier login screen. Every reply this
	 * activity receives goes to the login handler.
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

	public void newUserBtnTapped(View mView) {
		startActivity(new Intent(_mLoginContext,
				SdcsBookFoodorderRegistrationActivity.class));
	}

	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {
		this.postApiResponse = postApiResponse;
		// A null reply or a non-empty "error" string gives the generic server error toast. A reply
		// without a "response_from_server" object is ignored silently.
		if (postApiResponse == null
				|| postApiResponse.optString("error").length() > 0) {
			SdcsUtil.showToast(_mLoginContext, getResources().getString(
					R.string.strServerCallError), Toast.LENGTH_LONG);
		} else {
			JSONObject jsonFromServer = postApiResponse
					.optJSONObject("response_from_server");
			if (jsonFromServer != null) {
				handleBookCourierLoginServerResponse(jsonFromServer);
			}
		}
	}

	private void handleBookCourierLoginServerResponse(JSONObject serverJson) {
		if (serverJson != null) {
			// optBoolean gives false for a missing "result", which shows the invalid-credentials
			// toast. optString stores "" for any missing user field.
			if (serverJson.optBoolean("result") == true) {
				SdcsCommon.updateSharedPreferences(_mLoginContext,
						"customerId", serverJson.optString("user_id"));
				SdcsCommon.updateSharedPreferences(_mLoginContext,
						"customerFullName", serverJson.optString("full_name"));
				SdcsCommon.updateSharedPreferences(_mLoginContext,
						"customerEmail", serverJson.optString("email"));
				SdcsCommon.updateSharedPreferences(_mLoginContext,
						"customerMobile", serverJson.optString("mobile"));
				// Success opens the splash screen; this activity is not finished, so it remains on
				// the back stack.
				startActivity(new Intent(this, SdcsSplashActivity.class));
			} else {
				SdcsUtil.showToast(_mLoginContext, getResources().getString(
						R.string.strInvalidCourierLoginCredetails), Toast.LENGTH_LONG);
			}
		}

	}
}
