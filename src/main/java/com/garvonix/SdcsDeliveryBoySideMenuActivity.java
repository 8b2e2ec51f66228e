/*
 * Shows a map centred on the delivery user's network-based position, with a side drawer that swaps
 * fragments into the screen or logs the user out. Each of the two map buttons re-reads that
 * position, reverse-geocodes it to a postal code and geocodes one fixed address string. It then
 * posts the postal code to the tracking service through SdcsPostWebServiceAsyncTask. The reply
 * comes back to postApiResponseGot, which uses the currentWebService tag set just before the
 * request to choose which parser drops markers. The position, postal code and address coordinates
 * live in fields, so each call can reuse values left by an earlier one.
 */
package com.garvonix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvonix.adapter.SdcsSideMenuListAdapter;
import com.garvonix.model.SdcsMarker;
import com.garvonix.model.SdcsSideMenu;
import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;
import com.garvonix.util.SdcsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Home screen of the delivery module: a map with the delivery user's position and a side menu.
 *
 */
public class SdcsDeliveryBoySideMenuActivity extends ActionBarActivity implements SdcsPostWebServiceListener{
	
	/**
	 * Set to "tracking" or "trackingdel" just before a request is started. postApiResponseGot
	 * reads it to pick the parser, so it always reflects the most recent request, not the one
	 * whose reply is arriving.
	 */
	private String currentWebService;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	private List<SdcsSideMenu> mMenuItems;
	 /**
	  * Replaced with a new instance by onCreate and by each map button before each location read.
	  */
	 AppLocationService appLocationService;

	private GoogleMap map;
	/**
	 * Set only when a location read returns non-null. Otherwise the last fix is kept, or 0.0 if
	 * there was never one, and markers and the camera use that value.
	 */
	public double latitude;
	public double longitude;
	/**
	 * Persist across button presses. When geocoding finds nothing, the yellow marker reuses the
	 * previous result, or 0.0, 0.0.
	 */
	double addressLongitude=0.0;
	double addressLatitude=0.0;
	/**
	 * Stays null until a reverse geocode returns a result. After that, a later failed lookup
	 * leaves the earlier code in place, and that code is what gets sent.
	 */
	String pincode=null;
	private String Name ;
	/**
	 * Mode sent to the server, 1 from the near-offices button and 2 from the delivery-boy button.
	 * It is written to the field and also passed as an argument.
	 */
	public int HtHorNml;
	/**
	 * Set to GONE when a drawer item or a marker's info window is tapped. Nothing in this class
	 * makes it visible again.
	 */
	private RelativeLayout mrlayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_boy_side_menu);
		
		appLocationService = new AppLocationService(
				SdcsDeliveryBoySideMenuActivity.this);

		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();

		// A null result leaves latitude and longitude at their defaults, so on first launch
		// without a fix the green marker and camera go to 0.0, 0.0.
		Location gpsLocation = appLocationService
				.getLocation(LocationManager.NETWORK_PROVIDER);

		if (gpsLocation != null) {

			latitude = gpsLocation.getLatitude();
			longitude = gpsLocation.getLongitude();
		}
		LatLng myPosition = new LatLng(latitude, longitude);
    	Name = SdcsCommon.getValueFromAppSharedPreferences(SdcsDeliveryBoySideMenuActivity.this, "deliveryBoyFullname");
		
		map.addMarker(new MarkerOptions().position(myPosition)
				.title(Name)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		 
		// Zoom 16 at start-up. The two buttons later zoom out to 14 so nearby markers fit on
		// screen.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(myPosition, 16);
		 
		map.animateCamera(update);
		
		mTitle = "Home";
		
		// The order here fixes the positions that displayView switches on. For example, index 3 is
		// "Picked List" and opens SdcsPickedCouiersListFragment.
		mMenuItems = new ArrayList<SdcsSideMenu>();
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_my_near_places), "My Near Offices"));
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_pending_work_list), "Pending Work List"));
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_my_profile), "My Profile"));
        mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_my_profile), "Picked List"));
		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_logout), "Logout"));
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.leftSideMenu);
		mDrawerList = (ListView) findViewById(R.id.lstSideMenu);
		mrlayout=(RelativeLayout)findViewById(R.id.fragmentContainer1);
		  
		mDrawerList.setAdapter(new SdcsSideMenuListAdapter(this, mMenuItems));
		  
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		  
		// Both drawer callbacks restore mTitle, so the action bar keeps showing the last title set
		// through setTitle whether the drawer opens or closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.string.drawer_open, R.string.drawer_close) {
			 
	            public void onDrawerClosed(View view) {
	                getSupportActionBar().setTitle(mTitle);
	            }
	 
	            public void onDrawerOpened(View drawerView) {
	                getSupportActionBar().setTitle(mTitle);
	            }
			    };
			 
			    mDrawerLayout.setDrawerListener(mDrawerToggle);
			    getSupportActionBar().setTitle(mTitle);
			    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			    getSupportActionBar().setHomeButtonEnabled(true);
			    
			    getSupportActionBar().setBackgroundDrawable(
		                new ColorDrawable(Color.parseColor("#14C1C1")));
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
	 
	/**
	 * Passes the new configuration to the toggle so its drawer indicator matches the new screen
	 * state.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    mDrawerToggle.onConfigurationChanged(newConfig);
	}
	 
	/**
	 * Hides the map overlay layout before dispatching, so the fragment that displayView places in
	 * fragmentContainer is what the user sees.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			 mrlayout.setVisibility(View.GONE);
			 	
			 displayView(position);  
			 
		}
	}

	/**
	 * The toggle consumes taps on the home button and opens or closes the drawer. Other items fall
	 * through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void selectItem(int position) {
		 SdcsSideMenu mClickedMenu = mMenuItems.get(position);
		 
	     mDrawerList.setItemChecked(position, true);
	     setTitle(mClickedMenu.mStrMenuName);	     
	     mDrawerLayout.closeDrawer(mDrawerList);
	     
	     if(position == 3)
	     {	     
	    	 Toast.makeText(this, "Thank You. Successfully logged out.",Toast.LENGTH_LONG).show();
			 startActivity(new Intent(this, SdcsHomeSelectionActivity.class));	
	     }
	}

	/**
	 * Overrides the activity title setter so mTitle stays in step. The drawer callbacks re-apply
	 * mTitle, so a title set any other way would be replaced.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}
	
	/**
	 * Finishes this activity outright. An instance started from drawer item 0 therefore returns to
	 * the instance beneath it.
	 */
	@Override
 	public void onBackPressed() {
 		finish();
 	}
    
	/**
	 * The case numbers are positions in mMenuItems as built in onCreate, so any change to that
	 * list's order must be made here too. Position 2 does nothing; 4 logs out to the login.
	 */
	private void displayView(int position) 
	{
        // update the main content by replacing fragments
        Fragment mFragment = null;
        switch (position) 
        {
        // Starts a fresh copy of this activity on top of the current one. That redraws the map
        // from a new location read and leaves mFragment null.
        case 0:
        	Intent intent=new Intent(SdcsDeliveryBoySideMenuActivity.this,SdcsDeliveryBoySideMenuActivity.class);
        	startActivity(intent);
            break;
        case 1:
            mFragment = new SdcsPendingWorklistFragment();
            break;
        case 3:
            mFragment = new SdcsPickedCouiersListFragment();
            break;
            
        default:
            break;
        }
 
        // Only items 1 and 3 reach this branch. The replace puts the fragment into
        // fragmentContainer, and the title then becomes that item's menu name.
        if (mFragment != null) 
        {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragmentContainer, mFragment).commit();
 
            // update selected item and title, then close the drawer
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            SdcsSideMenu mClickedMenu = mMenuItems.get(position);
		    setTitle(mClickedMenu.mStrMenuName);
			mDrawerLayout.closeDrawer(mDrawerList);
        } 
        else if(position == 4)
        {
  		    // Writes "0" as the stored delivery user id, opens the login type screen and finishes
  		    // this activity, so back does not return here.
  		    SdcsCommon.updateSharedPreferences(this, "deliveryBoyId", "0");
 		    Toast.makeText(this, "Thank You.Logged out successfully.",Toast.LENGTH_LONG).show();
 		    startActivity(new Intent(this, CourierLogintypeSelection.class));
 		    finish();
        }
        
    }
	
	/**
	 * Runs the orange-marker flow with mode 1. Markers are added without clearing the map, so each
	 * press stacks more markers on those already shown.
	 */
	public void onClick_Nearoffices(View v)
	{
		HtHorNml=1;
		
		appLocationService = new AppLocationService(
				SdcsDeliveryBoySideMenuActivity.this);

		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();

		Location gpsLocation = appLocationService
				.getLocation(LocationManager.NETWORK_PROVIDER);

		if (gpsLocation != null) {

			latitude = gpsLocation.getLatitude();
			longitude = gpsLocation.getLongitude();
		}
		LatLng myPosition = new LatLng(latitude, longitude);
    	Name = SdcsCommon.getValueFromAppSharedPreferences(SdcsDeliveryBoySideMenuActivity.this, "deliveryBoyFullname");
		
		map.addMarker(new MarkerOptions().position(myPosition)
				.title(Name)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		 
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(myPosition, 14);
		 
		map.animateCamera(update);
		
		// Asks for at most one address for the current coordinates. If it has no postal code,
		// getPostalCode gives null and pincode becomes null.
		Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
		List<Address> addresses;
		try {
			
			addresses = gcd.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				
				pincode = addresses.get(0).getPostalCode();	
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		Geocoder geocoder= new Geocoder(this);
		try {
			// The loop keeps the coordinates of the last match. With no match (an empty or null
			// list), or on IOException, addressLatitude and addressLongitude stay at their previous
			// values, 0.0 on the first call, and the yellow marker is placed there.
			ArrayList<Address> adresses = (ArrayList<Address>) geocoder.
				getFromLocationName("12,1st cross,1st stage, 1st block, sampletown, samplecity-000000", 50);
			if (adresses != null) {
				for(Address add : adresses){
				addressLongitude= add.getLongitude();
				addressLatitude= add.getLatitude();
				}
			}

		} catch (IOException e) {
		e.printStackTrace();
		}
		LatLng addressPosition = new LatLng(addressLatitude, addressLongitude);
		
		map.addMarker(new MarkerOptions().position(addressPosition)
		.title("address")
		.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// Sends the mode and postal code. Office markers arrive later in postApiResponseGot, after
		// this method has returned.
		doservercall(HtHorNml,pincode);
	}
	
	/**
	 * Tags the request "tracking" before posting to SdcsConstants.TRACKING. doservercalldel posts
	 * to the same URL and differs only in its tag.
	 */
	private void doservercall(int HtHorNml,String pincode) {
		currentWebService = "tracking";
	     List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	     nameValuePairs.add(new BasicNameValuePair("HtHorNml", "" + HtHorNml));
	     // String concatenation turns a null pincode into the text "null". With mode 1 and no
	     // postal code, the body is HtHorNml=1, pincode=null.
	     nameValuePairs.add(new BasicNameValuePair("pincode", "" + pincode));
	     SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this,nameValuePairs,this);
	     postWebServiceAsyncTask.execute(SdcsConstants.TRACKING);
	}

	public void onClick_HandtoHandcouriers(View v)
	{
		
	}
	
	/**
	 * Runs the same steps as onClick_Nearoffices but with mode 2 and a green own-position marker,
	 * then sends through doservercalldel.
	 */
	public void onClick_Deliveryboy(View v)
	{
		HtHorNml=2;
		
		appLocationService = new AppLocationService(
				SdcsDeliveryBoySideMenuActivity.this);

		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();

		Location gpsLocation = appLocationService
				.getLocation(LocationManager.NETWORK_PROVIDER);

		if (gpsLocation != null) {

			latitude = gpsLocation.getLatitude();
			longitude = gpsLocation.getLongitude();
		}
		
		LatLng myPosition = new LatLng(latitude, longitude);
    	Name = SdcsCommon.getValueFromAppSharedPreferences(SdcsDeliveryBoySideMenuActivity.this, "deliveryBoyFullname");
		
		map.addMarker(new MarkerOptions().position(myPosition)
				.title(Name)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		 
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(myPosition, 14);
		 
		map.animateCamera(update);
		
		Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
		List<Address> addresses;
		try {
			
			addresses = gcd.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				
				pincode = addresses.get(0).getPostalCode();	
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		Geocoder geocoder= new Geocoder(this);
		try {
			ArrayList<Address> adresses = (ArrayList<Address>) geocoder.
				getFromLocationName("12,1st cross,1st stage, 1st block, sampletown, samplecity-000000", 50);
			if (adresses != null) {
				for(Address add : adresses){
				addressLongitude= add.getLongitude();
				addressLatitude= add.getLatitude();
				}
			}

		} catch (IOException e) {
		e.printStackTrace();
		}
		LatLng addressPosition = new LatLng(addressLatitude, addressLongitude);
		
		map.addMarker(new MarkerOptions().position(addressPosition)
		.title("address")
		.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// The "trackingdel" tag makes the reply go to parseLatLonJsonArraydel, which draws
		// delivery-user markers instead of office markers.
		doservercalldel(HtHorNml,pincode);
	}
	
	/**
	 * Same request body as doservercall, with HtHorNml normally 2.
	 */
	private void doservercalldel(int HtHorNml,String pincode) {
		currentWebService = "trackingdel";
	     List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	     nameValuePairs.add(new BasicNameValuePair("HtHorNml", "" + HtHorNml));
	     nameValuePairs.add(new BasicNameValuePair("pincode", "" + pincode));
	     SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this,nameValuePairs,this);
	     postWebServiceAsyncTask.execute(SdcsConstants.TRACKING);
	}
	
	public void onClick_Pending(View v)
	{
		
	}
    @Override
	public void postApiResponseGot(JSONObject postApiResponse) {
    	// optString returns an empty string for a missing key, so only a non-empty "error" value,
    	// or a null reply, counts as a failure and shows the server-error toast.
    	if(null == postApiResponse || null != postApiResponse.optString("error") && postApiResponse.optString("error").length() != 0) {
 	        SdcsUtil.showToast(SdcsDeliveryBoySideMenuActivity.this,getResources().getString(R.string.strServerCallError),Toast.LENGTH_LONG);
 	    } else {
 	    	JSONObject trackingJson = postApiResponse.optJSONObject("response_from_server");
 	    	// A reply whose "response_from_server" is missing or has a false "status" adds no
 	    	// markers and shows no message.
 	    	if (currentWebService.equals("tracking")) {
 	    		if (null != trackingJson && trackingJson.optBoolean("status")) {
 	    			parseLatLonJsonArray(trackingJson.optJSONArray("tracking"));
 	    		}
 	        } else if (currentWebService.equals("trackingdel")) {
 	        	if (null != trackingJson && trackingJson.optBoolean("status")) {
 	        		parseLatLonJsonArraydel(trackingJson.optJSONArray("tracking"));
 	        	}
 	        }  else {
 	        	// Reached only when currentWebService holds neither known tag.
 	        	SdcsUtil.showToast(SdcsDeliveryBoySideMenuActivity.this, getResources().getString(R.string.emptyCourier), Toast.LENGTH_LONG);
            }
 	    }
	}

		 /**
		  * Adds one delivery-user marker per object in the array. The title is user_id and the
		  * snippet is the phone number. Entries that are not objects are skipped.
		  */
		 private void parseLatLonJsonArraydel(JSONArray trackingJsonArray)
		    {
			   	if(null != trackingJsonArray)
			   	{
			   		for(int index = 0 ; index < trackingJsonArray.length() ; index++)
			   		{  
			   			double lat;
				        double lon;
				   		JSONObject latlonJson = trackingJsonArray.optJSONObject(index);
				   		
				   		if(null != latlonJson)
				   		{
				   			String userid=latlonJson.optString("user_id").trim();
				   			String latitude=latlonJson.optString("latitude").trim();
				   			String phoneNumber=latlonJson.optString("phone").trim();
				   			String longitude=latlonJson.optString("longitude").trim();
				 	        // new Double parses the trimmed text. A missing field gives an empty
				 	        // string, which throws NumberFormatException, and nothing in this
				 	        // method catches it.
				 	        lat=new Double(latitude);
				 	        lon=new Double(longitude);
				 	        
				 	        LatLng markerPosition = new LatLng(lat, lon);
				 	        map.addMarker(new MarkerOptions().position(markerPosition).title(userid).snippet(phoneNumber)
			                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_deliveryboy)));
				 	        
				   		}
			   		}   
			   	}   	
		    }
		 
		 /**
		  * Adds one office marker per object in the array, titled with user_id. It then sets the
		  * info-window listener once, replacing any set by an earlier reply.
		  */
		 private void parseLatLonJsonArray(JSONArray trackingJsonArray)
		    {
			   	if(null != trackingJsonArray)
			   	{
			   		for(int index = 0 ; index < trackingJsonArray.length() ; index++)
			   		{  
			   			double lat;
				        double lon;
				   		JSONObject latlonJson = trackingJsonArray.optJSONObject(index);
				   		
				   		if(null != latlonJson)
				   		{
				   			String userid=latlonJson.optString("user_id").trim();
				   			String latitude=latlonJson.optString("latitude").trim();
				   			String longitude=latlonJson.optString("longitude").trim();
				 	        // As in the delivery parser, an empty or non-numeric coordinate throws
				 	        // NumberFormatException here, which stops the loop and leaves the
				 	        // listener unset.
				 	        lat=new Double(latitude);
				 	        lon=new Double(longitude);
				   		    
			                LatLng markerPosition = new LatLng(lat, lon);
			                map.addMarker(new MarkerOptions().position(markerPosition).title(userid)
			                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_office)));
			                
				   		} 
			   		}  
			   		// The map holds a single listener, so this also covers info windows on the
			   		// own-position, address and delivery-user markers.
			   		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			   			
						@Override
						public void onInfoWindowClick(Marker marker) {
							mrlayout.setVisibility(View.GONE);
							// Hands the tapped marker's title to a new SdcsMarker before
							// SdcsPinCodesFragment replaces the contents of fragmentContainer.
							new SdcsMarker().setTitle(marker.getTitle());
							FragmentManager mFragmentManager = getFragmentManager();
							mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, new SdcsPinCodesFragment()).commit();
						}
					});
			   	}
			   	
		    }
}
