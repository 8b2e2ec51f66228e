/*
 * Feedback form that sends a message, an email and the positions of two dropdowns to the suggest
 * endpoint. SubmitBtnTapped checks the email first and then the message, and only posts when both
 * are non-empty. The async task calls postApiResponseGot, which unwraps "response_from_server". On
 * success handlesuggestUsResponse shows a toast and opens the login screen; otherwise it shows an
 * error toast.
 */
package com.garvonix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class SdcsSuggestUsActivity extends ActionBarActivity implements SdcsPostWebServiceListener {
	Spinner spinner0, spinner1;
	private Context mContext;
	Button btnSubmit;
    EditText Message, emailet;
    int[] val1 = {0, 1, 2};
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.suggestus);
		spinner0 = (Spinner) findViewById(R.id.spinner0);
		Message = (EditText) findViewById(R.id.txtmessage);
		emailet =  (EditText) findViewById(R.id.txtUsername);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		spinner1 =  (Spinner) findViewById(R.id.spinner1);
		// Kept as the context for the toasts raised by validation and by the reply handlers.
		mContext = this;
		
		addListenerOnSpinnerItemSelection();
		
		
	}
	// get the selected dropdown list value
	private void addListenerOnSpinnerItemSelection() {
	spinner0 = (Spinner) findViewById(R.id.spinner0);
	spinner0.setOnItemSelectedListener(new MyOnItemSelectedListener());
    }
	
	/**
	 * Its single View parameter is the shape of a click handler; the view itself is not used.
	 */
	public void SubmitBtnTapped(View mView){
		
	
		String message = Message.getText().toString();
		String email = emailet.getText().toString();
		// Dropdown choices are read as zero-based positions at submit time, not as item text, so
		// the third entry is sent as 2.
		int SelectionOne = spinner0.getSelectedItemPosition();
		int SelectionTwo = spinner1.getSelectedItemPosition();
		
		// Email is checked first, so with both fields empty only the email toast appears; the text
		// is not trimmed, so spaces alone pass.
		if (email.length() == 0) {
			Toast.makeText(
				mContext, 
				getResources().getString(R.string.strEmptyUsername), 
				Toast.LENGTH_LONG
			).show();
		}
		else if(message.length()==0){
			Toast.makeText(
					mContext, 
					getResources().getString(R.string.strEmptymessage), 
					Toast.LENGTH_LONG
				).show();
		}
		else {
			doSuggestUsFeedback(message, email, SelectionOne, SelectionTwo);
		}
	}
	
	private void doSuggestUsFeedback(String message, String email, int selectionone, int selectionTwo) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("message", ""+message));
		nameValuePairs.add(new BasicNameValuePair("email", ""+email));
		// Prefixing with "" turns each int into a string, so position 1 is posted as "1".
		nameValuePairs.add(new BasicNameValuePair("selectionOne", ""+selectionone));
		nameValuePairs.add(new BasicNameValuePair("selectionTwo", ""+selectionTwo));
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this, nameValuePairs, this);
		postWebServiceAsyncTask.execute(SdcsConstants.SUGGEST_US);
	}
	@Override
	public void postApiResponseGot(JSONObject postApiResponse){
		// An empty or missing "error" marks a completed call; a missing inner object is ignored
		// without any message.
		if(postApiResponse !=null && postApiResponse.optString("error").length()== 0) {
			JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
			if(jsonFromServer != null) {
				handlesuggestUsResponse(jsonFromServer);
			}
		} else {
			SdcsUtil.showToast(mContext, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
		}
}
	private void handlesuggestUsResponse(JSONObject serverJson) {
		if(serverJson != null) {
			if(serverJson.optBoolean("status")) {
				SdcsUtil.showToast(mContext, getResources().getString(R.string.strWorking), Toast.LENGTH_LONG);
			// The login screen is started without finishing this activity, so back returns to the
			// filled-in form.
			Intent Login = new Intent(SdcsSuggestUsActivity.this, SdcsBookCourierLoginActivity.class);
			startActivity(Login);
			} else {
				SdcsUtil.showToast(mContext, "Failed to send message...!", Toast.LENGTH_LONG);
			}
		}
	}
	
	/**
	 * item spinner click
	 */
	private class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// The chosen item is fetched but not stored; submission reads the positions straight
			// from the spinners.
			Object item = parent.getItemAtPosition(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
}
