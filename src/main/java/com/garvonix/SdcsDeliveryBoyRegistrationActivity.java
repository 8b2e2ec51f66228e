/*
 * Collects a new delivery boy's details, checks them in a fixed order and posts them to the
 * registration URL. deliveryBoyCreateAccountBtnTapped shows a toast for the first field that
 * fails. When every field passes, it hands the trimmed values to doDeliveryBoyRegistration. The
 * reply arrives in postApiResponseGot, which unwraps response_from_server and shows the server's
 * message. onCreate also makes each non-text view under the form's scroll view hide the soft
 * keyboard when touched.
 */
package com.garvonix;

import android.content.Context;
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

public class SdcsDeliveryBoyRegistrationActivity extends ActionBarActivity implements SdcsPostWebServiceListener
{
	private static String TAG = "SdcsDeliveryBoyRegistrationActivity";
	private Context mContext;
	
	private ScrollView mCreateAccountScrollView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_boy_registration);
		getSupportActionBar().hide();
		// The touch listeners and the toasts use mContext to reach system services and show
		// messages.
		mContext = this;
		
		mCreateAccountScrollView = (ScrollView)findViewById(R.id.createNewDeliveryBoyContentsContainer);
		setKeyboardStateListener();
		setupUI(mCreateAccountScrollView);
	}
	
	private void setKeyboardStateListener()
	{
		
		
		mCreateAccountScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			 
		    @Override
		    public void onGlobalLayout() 
		    {
		        // The root view spans the window, and the scroll view is shorter when the keyboard
		        // resizes the layout. For example, a root of 1800 px and a scroll view of 1000 px
		        // differ by 800, which is above 1800/3 = 600, so the keyboard counts as shown.
		        int heightDiff = mCreateAccountScrollView.getRootView().getHeight() - mCreateAccountScrollView.getHeight();
		        if (heightDiff > mCreateAccountScrollView.getRootView().getHeight() / 3)	// keyboard shown
		        {
		            
		        } 
		        else 							// keyboard hidden
		        { 
		            
		        }
		    }
		});
	}
	

	// Called to Hide keyboard, if user taps outside
	public void setupUI(View view) 
	{
	    	
	    	//Set up touch listener for non-text box views to hide keyboard.
	        if (!(view instanceof EditText)) {
	        	
	            view.setOnTouchListener(new View.OnTouchListener()
	            {
	            	
	                @Override
	                public boolean onTouch(View v, MotionEvent event) 
	                {
	                	 InputMethodManager inputMethodManager = (InputMethodManager)  mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	                	 View focusedView = SdcsDeliveryBoyRegistrationActivity.this.getCurrentFocus();
	                	 // A focused view is needed because its window token is what
	                	 // hideSoftInputFromWindow closes the keyboard against.
	                	 if (focusedView != null)
	                	 {
	                		 inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
	                	 }
	                	 // Returning false leaves the touch unconsumed, so buttons and scrolling
	                	 // still receive it.
	                	 return false;
	                }

	            });
	        }

	        //If a layout container, iterate over children and seed recursion.
	        if (view instanceof ViewGroup) {

	            // The recursion walks the whole tree under the scroll view, so each nested view is
	            // reached.
	            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

	                View innerView = ((ViewGroup) view).getChildAt(i);
	                setupUI(innerView);
	            }
	        }
	    }
	    	
	    /**
	     * super.onBackPressed is not called, so the Back key does not close this screen.
	     */
	    @Override
	    public void onBackPressed() 
	    {
	    	
	    }
	    
	    public void deliveryBoyCreateAccountBtnTapped(View mView)
  	  	{
  	  		// Every field, the passwords included, is trimmed before it is checked and sent.
  	  		String mFullName = ((EditText)findViewById(R.id.txtfullName)).getText().toString().trim();
  	  		
  	  		String mEmailAddress = ((EditText)findViewById(R.id.deliveryBoyEmail)).getText().toString().trim();
  	  		String mMobileNumber =((EditText)findViewById(R.id.txtMobileNumber)).getText().toString().trim();
  	  		
  	  		String mDrivingLicence = ((EditText)findViewById(R.id.txtDrivingLicense)).getText().toString().trim();
  	  		String mPassword = ((EditText)findViewById(R.id.txtDeliveryBoyPassword)).getText().toString().trim();
  	  		String mConfirmPassword = ((EditText)findViewById(R.id.txtDeliveryBoyConfirmPassword)).getText().toString().trim();
  	  		
  	  		// The checks run top to bottom and stop at the first failure, each with its own toast.
  	  		// The request is sent only when all of them pass.
  	  		if(mFullName.length() == 0)
  	  		{
  	  			Toast.makeText(mContext, getResources().getString(R.string.strEmptyFullName), Toast.LENGTH_LONG).show();
  	  		}
  	  		else if(mEmailAddress.length() == 0 || (!mEmailAddress.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")))
  	  		{
  	  			Toast.makeText(mContext, getResources().getString(R.string.strEmptyEmail), Toast.LENGTH_LONG).show();
  	  		}
  	  		else if(mMobileNumber.length() == 0 || (!mMobileNumber.matches("^\\+?[0-9][0-9.-]{8,15}[0-9]$")))
  	  		{
  	  			Toast.makeText(mContext, getResources().getString(R.string.strEmptyMobileNumber), Toast.LENGTH_LONG).show();
  	  		}
  	  		else if(mDrivingLicence.length() == 0)
  	  		{
  	  			Toast.makeText(mContext, getResources().getString(R.string.strEmptyDrivingLicense), Toast.LENGTH_LONG).show();
  	  		}
  	  		else if(mPassword.length() == 0)
  	  		{
  	  			Toast.makeText(mContext, getResources().getString(R.string.strEmptyPassword), Toast.LENGTH_LONG).show();
  	  		}
  	  		else if(mConfirmPassword.length() == 0 || (!mPassword.equals(mConfirmPassword)))
  	  		{
  	  			Toast.makeText(mContext, getResources().getString(R.string.strEmptyConfrimPassword), Toast.LENGTH_LONG).show();
  	  		}
  	  		else
  	  		{
  	  			doDeliveryBoyRegistration(mFullName, mEmailAddress, mMobileNumber, mDrivingLicence, mPassword);
  	  		}

  	  	}
    
    /**
     * The password is sent under the parameter name accessKey, and the reply reaches
     * postApiResponseGot.
     */
    private void doDeliveryBoyRegistration(String fullName, String email, String mobileNumber, String drivingLicense, String accessKey)
    {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("fullName", fullName));
    	nameValuePairs.add(new BasicNameValuePair("emailAddress", email));
    	nameValuePairs.add(new BasicNameValuePair("mobileNumber", mobileNumber));
    	nameValuePairs.add(new BasicNameValuePair("drivingLicence", drivingLicense));
    	nameValuePairs.add(new BasicNameValuePair("accessKey", accessKey));
		
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this, nameValuePairs, this);
		postWebServiceAsyncTask.execute(SdcsConstants.DELIVER_BOY_REGISTRATION_URL);  
    }
    
    	private void handleDeliveryBoyRegistrationServerResponse(JSONObject serverJson)
  	  	{
  	  		if(serverJson != null)
  	  		{
  	  			// Both outcomes show the server's own message text, and a null object shows
  	  			// nothing.
  	  			if(serverJson.optBoolean("result"))
  	  			{
  	  				// Success
  	  				SdcsUtil.showToast(mContext, serverJson.optString("message"), Toast.LENGTH_LONG);
  	  			}
  	  			else
  	  			{
  	  				SdcsUtil.showToast(mContext, serverJson.optString("message"), Toast.LENGTH_LONG);
  	  			}
  	  		}
  	  	}

		@Override
		public void postApiResponseGot(JSONObject postApiResponse) 
		{
			// A null reply or a non-empty error value shows the generic server-error toast
			// instead.
			if(postApiResponse != null && postApiResponse.optString("error").length() == 0)
  			{
  				// there is no error.
  				JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
  				handleDeliveryBoyRegistrationServerResponse(jsonFromServer);
  			}
  			else
  			{
  				SdcsUtil.showToast(mContext, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
  			}
		}
    
}
