/*
 * Splash screen that checks for an active network connection when it is created. If the device is
 * online, it shows progress and schedules a delayed switch to a screen chosen from the stored
 * "customerId" and "type" preferences. If offline, it shows an error label and a retry button that
 * starts a fresh copy of this activity. The delayed task is kept on a Handler field so onDestroy
 * can cancel it.
 */
package com.garvonix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsUtil;

public class SdcsSplashActivity extends Activity {
	/**
	 * The delay in milliseconds before routing (4000 ms is four seconds); onCreate also passes it
	 * to the progress bar.
	 */
	private final int SPLASH_DISPLAY_DURATION = 4000;
	private static String TAG = SdcsSplashActivity.class.getSimpleName();
	Context context;
	ProgressBar progress;
	Button btnnetcheck;
	TextView errornet;
	Handler h;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = this;
		progress = (ProgressBar) findViewById(R.id.progress);
		
		btnnetcheck = (Button) findViewById(R.id.refreshNetwork);
		errornet = (TextView) findViewById(R.id.errornetwork);
		errornet.setVisibility(View.INVISIBLE);
		btnnetcheck.setVisibility(View.INVISIBLE);
		
		// Restart the splash screen to check the network again
		btnnetcheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry replaces this activity with a new copy, whose onCreate repeats the
				// connectivity check.
				finish();
				startActivity(new Intent(SdcsSplashActivity.this, SdcsSplashActivity.class));
				
			}
		});
		
		// The check runs only here, so a connection that appears later is noticed only through the
		// retry button.
		if(isNetworkAvailable())
		{
			progress.setVisibility(View.VISIBLE);
			progress.setProgress(SPLASH_DISPLAY_DURATION);
			showSplashScreen();
			
		}
		else
		{
		progress.setVisibility(View.INVISIBLE); 
        
		SdcsUtil.showToast(context, "Please check your internet connectivity!..", Toast.LENGTH_LONG);
		errornet.setVisibility(View.VISIBLE);
		btnnetcheck.setVisibility(View.VISIBLE);
		}
	
	}

	public boolean isConnectedWifi(){
		 
		// Counts as Wi-Fi only when the returned info is non-null, connected and of Wi-Fi type;
		// any other state returns false.
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	
	}

	public boolean isConnectedMobile(){
        
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
	 /**
	  * With no active network the manager's info is null, and the method returns false rather than
	  * throwing.
	  */
	 public boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	    }

	/**
	 * After the splash delay, opens the screen matching the stored customer type.
	 */
	private void showSplashScreen() {
		// The handler is kept in a field so onDestroy can remove the pending callback.
		h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				String lastCustomerId = SdcsCommon.getValueFromAppSharedPreferences(SdcsSplashActivity.this, "customerId");
				String customerType = SdcsCommon.getValueFromAppSharedPreferences(SdcsSplashActivity.this, "type");
				// An empty or "0" customer id goes to the option menu whatever the type is.
				// Otherwise type "1" opens booking, "2" opens AuthenticateBooking, and anything
				// else opens the menu; for example, id "42" with type "2" reaches
				// AuthenticateBooking.
				if(lastCustomerId.equals("0") || lastCustomerId.length() == 0) {
					finish();
					startActivity(new Intent(SdcsSplashActivity.this, OptionSelectionMenu.class));
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				}
				else if(customerType.equals("1") && customerType.length() > 0) {
					
					finish();
					progress.setVisibility(View.VISIBLE);
					startActivity(new Intent(SdcsSplashActivity.this, SdcsBookNewCourierFragment.class));
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				}
				else if(customerType.equals("2") && customerType.length() > 0) {
					finish();
					progress.setVisibility(View.VISIBLE);
					startActivity(new Intent(SdcsSplashActivity.this, AuthenticateBooking.class));
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				}
				else {
					finish();
					progress.setVisibility(View.VISIBLE);
					startActivity(new Intent(SdcsSplashActivity.this, OptionSelectionMenu.class));
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);				
				}				
			}
			
		}, SPLASH_DISPLAY_DURATION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving during the delay opens no screen afterwards.
		if (h != null) {
			h.removeCallbacksAndMessages(null);
		}
	}
	

	
	

}
