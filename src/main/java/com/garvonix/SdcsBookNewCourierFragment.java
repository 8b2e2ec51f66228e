/*
 * Runs a courier booking screen. A logged-in customer enters a receiver phone number and address,
 * picks Online or COD payment, and sends the booking to the server. The book button leads through
 * one or two confirmation dialogs to serverCallForBooking, which checks the payment choice. It
 * then calls doRestaurantBooking, which validates the form and sends the fields through
 * SdcsPostWebServiceAsyncTask; the reply returns through postApiResponseGot into
 * handleBookingServerResponse. The checkbox listeners, the amount dialog and the validation all
 * share the payment state held in onlineStatus, codSStatus, codStatus and codAmount. A side drawer
 * switches to other screens, and getandSaveAddress can geocode both addresses and show a driving
 * distance before the same confirmation.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.garvonix.adapter.SdcsSideMenuListAdapter;
import com.garvonix.model.SdcsSideMenu;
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
import org.w3c.dom.Document;

/**
 * Also serves as the callback for its own server calls: doRestaurantBooking passes this activity
 * as the listener, so the booking reply arrives in postApiResponseGot.
 */
public class SdcsBookNewCourierFragment extends ActionBarActivity implements SdcsPostWebServiceListener {
	private ListView mDrawerList;
	private CharSequence mTitle;
	private ActionBarDrawerToggle mDrawerToggle;
	private List<SdcsSideMenu> mMenuItems;
	private DrawerLayout mDrawerLayout;
	private CheckBox online, cod;
	private TextView txtbookingId,txtcodamount;
	/**
	 * The payment selection of this screen, as its checkboxes start: Online checked, COD not.
	 */
	private Boolean onlineStatus=true;
	private Boolean codSStatus=false;
	/**
	 * Receiver phone input; doRestaurantBooking requires it to be non-empty and at least six
	 * characters long.
	 */
	EditText mrnumber ;
	/**
	 * Receiver address input; its text is sent unchanged as the reciveraddress field.
	 */
	AutoCompleteTextView mrreciever;
	private Button mBookBtn;
	private RelativeLayout mrlayout;
	private FrameLayout mfmlayout;
    AppLocationService appLocationService;
    private Context context;
    /**
     * Receiver coordinates are written only by convertAddress and customer coordinates only by
     * convertCustomerAddress; getandSaveAddress turns them into routeStart and routeEnd.
     */
    public double receiverLatitude;
    public double receiverLongitude;
    public double customerLatitude;
    public double customerLongitude;
    LatLng routeStart;
    LatLng routeEnd;
    GoogleDirection gd;
    private String TotalDistance;
    private String TotalDuration;
    String ReciverAddress="";
    private String recadd;
    /**
     * Payment mode sent as the status field: "online" or "cod" after choosing one, "" after COD is
     * turned off, and " " after Online is turned off.
     */
    public String codStatus="online";
    /**
     * Amount sent as the codAmount field: "0" for Online, the typed text for COD, and "" after
     * Online is turned off.
     */
    private String codAmount="0";
    /**
     * Static record of the COD amount of the last accepted booking. showalertforconfirmation
     * compares the next COD amount against it.
     */
    static String codamounts="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurent_booking_page);
		// Kept so that dialogs and toasts built inside listeners and callbacks can reach the
		// activity, where this refers to the listener object.
		context=this;
			TextView welcomeText=(TextView) findViewById(R.id.ffff);
			welcomeText.setText(Html.fromHtml("<h2><font color='#00ccff'>Welcome to SDCS</font></h2>"));
			mrnumber = (EditText) findViewById(R.id.rphone);
			mrreciever = (AutoCompleteTextView) findViewById(R.id.rcontent);
			mfmlayout=(FrameLayout)findViewById(R.id.fragmentContainer);
			mrlayout=(RelativeLayout) findViewById(R.id.fragmentContainer12);
	        appLocationService = new AppLocationService(this);
	        txtbookingId=(TextView) findViewById(R.id.txtBookingId);
	        txtcodamount=(TextView) findViewById(R.id.codamount);
	        mBookBtn=(Button) findViewById(R.id.btnRestauretBookMe);
	        // The book button goes straight to the first confirmation, without the distance check
	        // in getandSaveAddress.
	        mBookBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showalertforconfirmation();
				}
			});
			// A missing customer id, or the "0" that logout stores, counts as logged out: the
			// screen closes and the home selection screen opens.
			String lastCustomerId = SdcsCommon.getValueFromAppSharedPreferences(this,"customerId");
        	if(lastCustomerId.equals("0") || lastCustomerId.length()<=0){
        		this.finish();
            	startActivity(new Intent(this, SdcsHomeSelectionActivity.class));
            	overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        	}
    		// Drawer entries; their order must match the position cases in displayView, from 0 for
    		// My Profile to 8 for Logout.
    		mMenuItems= new ArrayList<SdcsSideMenu>();
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_profile),"My Profile"));
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_history),"Fresh Bookings"));
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_booking),"Book New Courier"));
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_payment),"Payment Remaining"));
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_history),"My History"));
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_history),"COD Clear"));
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_contact),"Contact Us"));
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_exit),"Exit"));
    		mMenuItems.add(new SdcsSideMenu(getResources().getDrawable(R.drawable.ic_logout),"Logout"));
    		mDrawerLayout = (DrawerLayout) findViewById(R.id.leftSideMenu);
    		mDrawerList = (ListView) findViewById(R.id.lstSideMenu);
    		mDrawerList.setAdapter(new SdcsSideMenuListAdapter(this, mMenuItems));
    		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
    		// The toggle ties the drawer to the action bar home button. It only works if it also
    		// gets the onPostCreate, onConfigurationChanged and onOptionsItemSelected calls, which
    		// the overrides below pass on.
    		mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,
    				R.string.drawer_open,
    		        R.string.drawer_close) {
    		    public void onDrawerClosed(View view) {
    		        getSupportActionBar().setTitle("SDCS Booking");
    		    }
    		    public void onDrawerOpened(View drawerView) {
    		        getSupportActionBar().setTitle("SDCS Booking");
    		    }
    		};
    		mDrawerLayout.setDrawerListener(mDrawerToggle);
    		// Home-as-up shows the indicator that the toggle draws and responds to.
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    		getSupportActionBar().setTitle("SDCS Booking");
    		getSupportActionBar().setIcon(R.drawable.sdcs_logo1);
    		getSupportActionBar().setHomeButtonEnabled(true);
    		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#14C1C1")));
    		
        	  // The two payment checkboxes are kept mutually exclusive by hand: each click
        	  // listener unchecks the other box.
        	  online=(CheckBox)findViewById(R.id.fhour);
        	  cod=(CheckBox)findViewById(R.id.reciever);
      	   cod.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				// Any amount shown earlier is cleared; a new one appears only after OK in the
   				// amount dialog.
   				txtcodamount.setText("");
   				// Turning COD off leaves codStatus empty, which doRestaurantBooking rejects.
   				// Turning it on clears the old booking id and prompts for the amount.
   				if(codSStatus){
   					codStatus="";
        			codSStatus=false;
                	}
   				else{
   					txtbookingId.setText("");
   					codStatus="cod";
    				codSStatus=true;
    				showInputDialog();
   				}
   				// Any COD click drops Online. After COD is turned off, neither flag is set, so
   				// serverCallForBooking refuses to book until one is chosen again.
   				onlineStatus=false;
                online.setChecked(false);
   			}
   		});
      	   
        online.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every Online click drops COD and then flips the online state. Example: with
				// Online on, a click sets codAmount "", codStatus " " and onlineStatus false; the
				// next click sets codAmount "0", codStatus "online" and onlineStatus true.
				cod.setChecked(false);
				txtcodamount.setText("");
				codSStatus=false;
            	if(onlineStatus){
            		codAmount="";
            		codStatus=" ";
            		onlineStatus=false;
            	}else{
            		// Switching back to Online also clears the booking id shown from a previous
            		// booking.
            		txtbookingId.setText("");
            	    codAmount="0";
            		codStatus="online";
            		onlineStatus=true;
            	}  	
			}
		});

	}
	/**
	 * Geocodes the given text and keeps only the first match. With no match or on an exception,
	 * receiverLatitude/receiverLongitude keep their previous values, starting at 0.0.
	 */
	public void convertAddress(String cus_location) {
		Geocoder geoCoder = new Geocoder(this);
		List<Address> addresses;
		if (cus_location != null && !cus_location.isEmpty()) {
			try {
				// Asks for at most one match. Geocoder.getFromLocationName is synchronous, so the
				// lookup runs on the calling thread.
				addresses = geoCoder.getFromLocationName(cus_location, 1);
				if (addresses != null && addresses.size() > 0) {
					receiverLatitude = addresses.get(0).getLatitude();
					receiverLongitude = addresses.get(0).getLongitude();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same as convertAddress, but fills customerLatitude/customerLongitude.
	 */
	public void convertCustomerAddress(String cus_location) {
		Geocoder geoCoder = new Geocoder(this);
		List<Address> addresses;
		if (cus_location != null && !cus_location.isEmpty()) {
			try {
				addresses = geoCoder.getFromLocationName(cus_location, 1);
				if (addresses != null && addresses.size() > 0) {
					customerLatitude = addresses.get(0).getLatitude();
					customerLongitude = addresses.get(0).getLongitude();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Geocodes the receiver text and the stored customer address, then requests a driving route
	 * from receiver to customer. When the status is not ZERO_RESULTS, it shows the total distance,
	 * and Yes opens the same booking confirmation as the book button. The result arrives only
	 * through the listener set here.
	 */
	public void getandSaveAddress(String recieverAddress){
		// Cleared before each request; it is set again only when a reply other than ZERO_RESULTS
		// comes back.
		TotalDistance="";
    	// The city is appended to the receiver text before geocoding. Example: "MG Road" becomes
    	// "MG Road,Bangalore".
    	recadd=recieverAddress+","+"Bangalore";
    	String address = SdcsCommon.getValueFromAppSharedPreferences(this,"customerAddress");
    	convertAddress(recadd);
    	convertCustomerAddress(address);
    	// The route points use whatever the coordinate fields hold after both lookups, so a failed
    	// lookup puts an earlier coordinate, or 0.0, into the route.
    	routeStart=new LatLng(receiverLatitude,receiverLongitude);
    	routeEnd=new LatLng(customerLatitude,customerLongitude);
    	try{
    	gd=new GoogleDirection(this);
    	gd.setOnDirectionResponseListener(new GoogleDirection.OnDirectionResponseListener() {
    		
    		@Override
    		public void onResponse(String status, Document doc, GoogleDirection gd) {
    			
    			// The raw status string is shown as a toast before the branch below.
    			Toast.makeText(SdcsBookNewCourierFragment.this, status, Toast.LENGTH_SHORT).show();
    			// Only ZERO_RESULTS is treated as no route. Any other status takes the else branch
    			// and reads distance and duration from doc.
    			if(status.equals("ZERO_RESULTS")){
    				SdcsUtil.showToast(SdcsBookNewCourierFragment.this, "Receiver Address is not valid.Hence distance not calculated!..", Toast.LENGTH_LONG);
    			}else{
    			TotalDistance=gd.getTotalDistanceText(doc);
    			TotalDuration=gd.getTotalDurationText(doc);
    			new AlertDialog.Builder(SdcsBookNewCourierFragment.this).setTitle("Total distance is"+TotalDistance).setMessage("If it is correct press ok to Book,else press no and select again and enter the correct reciever address!...").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
    			    public void onClick(DialogInterface dialog, int which) { 
    			    	showalertforconfirmation();
    			    	}
    			 })
    			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
    			    // No only closes the dialog, so the user can correct the receiver address and
    			    // try again.
    			    public void onClick(DialogInterface dialog, int which) { 
    			    }
    			})
    			 .show();
    			}
    		}
    	});
    	// Exceptions thrown while creating the helper, setting its listener or making this request
    	// are caught below and reported in a dialog.
    	gd.request(routeStart, routeEnd, "driving");
    		}
    	catch(Exception e){
    		e.printStackTrace();
    		new AlertDialog.Builder(this).setTitle("Not calculating distance").setMessage("Not calculating. Please check your internet connection and check your address!...").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) { 
			    }
			 })
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) { 
			    }
			})
			 .show();

    	}
	}
	/**
	 * First booking confirmation, reached from the book button and from the Yes button of the
	 * distance dialog.
	 */
	public void showalertforconfirmation(){
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must answer Yes or No.
		alertDialogBuilder.setMessage("Confirm Delivery Boy Booking").setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int id) {
					  // A repeat COD booking with the same amount as the last one gets a second
					  // confirmation. Example: last booked "500", now "500" → extra dialog; now
					  // "300" → the booking goes straight through, and codamounts becomes "300"
					  // once the server accepts it.
					  if(codStatus=="cod" && codamounts.equals(codAmount)){
				    	   alertshowforconfirmation();
					  }
					  else{
					  serverCallForBooking();
					  }
			    }
              })
              .setNegativeButton("No",new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                      }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
	
	
	 @Override
     public void onBackPressed() {
         AlertDialog.Builder alert = new AlertDialog.Builder(this);
         alert.setTitle("Do You Want Exit from this App");
         alert.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                 	finish();
         	        System.exit(0);
        			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                 }});
         alert.setNegativeButton("No",new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                         dialog.cancel();
                 }});
         AlertDialog alert1 = alert.create();
         alert1.show();
     }
	/**
	 * Second confirmation, shown only when a COD amount repeats the last accepted one. Ok books;
	 * No only closes the dialog.
	 */
	protected void alertshowforconfirmation() {
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		 alertDialogBuilder.setMessage("The COD Amount is same as previous booking cod amount.If it is correct please press Ok else No").setCancelable(false).setPositiveButton("Ok",
	                new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int id) {
	                	  serverCallForBooking();
	                }
	              })
	              .setNegativeButton("No",new DialogInterface.OnClickListener() {
	                      public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                      }
	            });
	            AlertDialog alertDialog = alertDialogBuilder.create();
	            alertDialog.show();
	        }
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Matches the drawer indicator to the drawer's open or closed state once the activity's
		// state has been restored.
		mDrawerToggle.syncState();
	}

	
	/**
	 * Prompts for the COD amount after COD is turned on. Cancel unchecks COD and clears
	 * codSStatus; Online was already dropped, so serverCallForBooking then finds no option
	 * selected.
	 */
	protected void showInputDialog() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        final EditText editText = (EditText) promptView.findViewById(R.id.edittexta);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
                public void onClick(DialogInterface dialog, int id) {
                	// Stores the raw text. An empty entry leaves codAmount empty, which
                	// doRestaurantBooking rejects with a prompt to reselect COD.
                	codAmount=editText.getText()+"";
                    txtcodamount.setText("Amount: "+codAmount);
                }
            })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                    cod.setChecked(false);
                    codSStatus=false;
                    dialog.cancel();
            }
        });
        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles home button presses by opening or closing the drawer; other menu
		// items go to the superclass.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		        // List positions map directly onto the entries built in onCreate.
		        displayView(position);
		}
	}
	/**
	 * Marks the entry as checked, shows its name as the title and closes the drawer.
	 */
	private void selectItem(int position) {
		SdcsSideMenu mClickedMenu= mMenuItems.get(position);
		mDrawerList.setItemChecked(position, true);
		setTitle(mClickedMenu.mStrMenuName);
		mDrawerLayout.closeDrawer(mDrawerList);
	}
	public void onClick_city(View v){
		
	}
	public void onClick_Survey(View v){
		
	}
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}
	/**
	 * Most entries clear the historyFor preference, finish this screen and start the chosen one
	 * with a forward animation. Position 2 restarts this same screen, 6 shows the contact popup in
	 * place, 7 ends the process, and 8 logs out and opens the option selection screen.
	 */
	private void displayView(int position) {
		Fragment mFragment = null;
		boolean flag=false;
		switch (position) {
		case 0:
			SdcsCommon.updateSharedPreferences(this,"historyFor",null);
			finish();
        	startActivity(new Intent(this, SdcsProfileFragment.class));
        	overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case 1:
			SdcsCommon.updateSharedPreferences(this,"historyFor",null);
			finish();
        	startActivity(new Intent(this, FoodFreshBookings.class));
        	overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case 2:
			SdcsCommon.updateSharedPreferences(this,"historyFor",null);
			finish();
        	startActivity(new Intent(this, SdcsBookNewCourierFragment.class));
        	overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case 3:
			SdcsCommon.updateSharedPreferences(this,"historyFor",null);
			finish();
        	startActivity(new Intent(this, Sdcsnormal.class));
        	overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case 4:
			SdcsCommon.updateSharedPreferences(this,"historyFor",null);
			finish();
        	startActivity(new Intent(this, FoodHistoryDatewise.class));
        	overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case 5:
			SdcsCommon.updateSharedPreferences(this,"historyFor",null);
			finish();
        	startActivity(new Intent(this, CODclear.class));
        	overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case 6:
			alertshow();
			break;
		case 7:
			SdcsCommon.updateSharedPreferences(this,"historyFor",null);
			finish();
			System.exit(0);
			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;
		case 8:
			logout(this);
    		finish();
            startActivity(new Intent(this, OptionSelectionMenu.class));
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;
		default:
			break;
		}
		if (flag==true){
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.fragmentContainer, mFragment).commit();
			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			SdcsSideMenu mClickedMenu= mMenuItems.get(position);
			setTitle(mClickedMenu.mStrMenuName);
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}
	
	/**
	 * Resets the stored login data. customerId becomes "0", which onCreate treats as logged out;
	 * the stored amounts become "0" and the other fields become empty, with historyFor cleared.
	 */
	static void logout(Context context) {
		SdcsCommon.updateSharedPreferences(context,"historyFor",null);
		SdcsCommon.updateSharedPreferences(context,"customerId","0");
		SdcsCommon.updateSharedPreferences(context,"customerFullName","");
		SdcsCommon.updateSharedPreferences(context,"customerEmail","");
		SdcsCommon.updateSharedPreferences(context,"customerMobile","");
		SdcsCommon.updateSharedPreferences(context,"loginlattitude","");
		SdcsCommon.updateSharedPreferences(context,"loginlongittude","");
		SdcsCommon.updateSharedPreferences(context,"restAmount","");
		SdcsCommon.updateSharedPreferences(context,"type","0");
		SdcsCommon.updateSharedPreferences(context,"extraAmount","0");
		SdcsCommon.updateSharedPreferences(context,"fourHourAmount","0");
		SdcsCommon.updateSharedPreferences(context,"twentyFOurhourAmount","0");
		SdcsCommon.updateSharedPreferences(context,"abExtraAmount","0");
	}

	/**
	 * Customer details and coordinates come from the stored login data, not from the geocoded
	 * fields.
	 */
	public void serverCallForBooking(){
		String fullName=SdcsCommon.getValueFromAppSharedPreferences(this,"customerFullName");
		String address=SdcsCommon.getValueFromAppSharedPreferences(this,"customerAddress");
		String mobile=SdcsCommon.getValueFromAppSharedPreferences(this,"customerMobile");
		String userId=SdcsCommon.getValueFromAppSharedPreferences(this,"customerId");
		String latitude=SdcsCommon.getValueFromAppSharedPreferences(this,"loginlattitude");
		String longitude=SdcsCommon.getValueFromAppSharedPreferences(this,"loginlongittude");
		// Refuses when neither payment flag is set, which is the state after COD or Online has
		// just been turned off.
		if((!codSStatus && !onlineStatus)){
			SdcsUtil.showToast(context,"Please select any one of payment option!..", Toast.LENGTH_LONG);
		}
		else{
			doRestaurantBooking(userId, fullName, address, mobile,latitude,longitude);
		}

	}
	
	/**
	 * The checks run in order, and only the first failing one shows a toast. On success it shows a
	 * saving message and sends ten name-value pairs; the response handling may later replace that
	 * message.
	 */
	private void doRestaurantBooking(String userId,String fullName, String address,String mobile, String lat, String lon) {
		// Concatenating with "" turns the editable text into a String; an empty field gives "".
		String rnumber="" + mrnumber.getText();
		String raddress="" + mrreciever.getText();
		if(codStatus==""){
			SdcsUtil.showToast(this, "please select any one payment options", Toast.LENGTH_LONG);
		}
		else if(codAmount.equals("")){
			SdcsUtil.showToast(this, "please enter the paymnent amount by making de select and select cod option again", Toast.LENGTH_LONG);
		}
	    else if (rnumber.equals("")) {
			SdcsUtil.showToast(this, "Please enter Receiver phone Number!", Toast.LENGTH_LONG);
		} else if (raddress.equals("")) {
			SdcsUtil.showToast(this, "Please enter Receiver Address!", Toast.LENGTH_LONG);
		} else if (rnumber.length()<6 ) {
			SdcsUtil.showToast(this, "Please enter six digit phone Number!", Toast.LENGTH_LONG); 
		}
		else{
			 txtbookingId.setText("Saving your data...");
			 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			 nameValuePairs.add(new BasicNameValuePair("rphonenumber", rnumber));
			 nameValuePairs.add(new BasicNameValuePair("reciveraddress", raddress));
	         nameValuePairs.add(new BasicNameValuePair("name", fullName));
	    	 nameValuePairs.add(new BasicNameValuePair("userId", userId));
	    	 nameValuePairs.add(new BasicNameValuePair("phone", mobile));
	    	 nameValuePairs.add(new BasicNameValuePair("address", address));
	    	 nameValuePairs.add(new BasicNameValuePair("lat", lat));
	    	 nameValuePairs.add(new BasicNameValuePair("long", lon));
	    	 nameValuePairs.add(new BasicNameValuePair("codAmount", codAmount));
	    	 nameValuePairs.add(new BasicNameValuePair("status", codStatus));
		 	 // This activity serves as both the context and the listener, so the reply comes back
		 	 // to postApiResponseGot.
		 	 SdcsPostWebServiceAsyncTask sdcsPostWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this,nameValuePairs,this);
		 	 sdcsPostWebServiceAsyncTask.execute(SdcsConstants.RESTAURENT_BOOKING);
		}
	}
	/**
	 * A null server object changes nothing, so the saving message stays on screen.
	 */
	private void handleBookingServerResponse(JSONObject serverJson){
		if (serverJson != null) {
			// optBoolean gives false when status is missing, so such a reply counts as a failed
			// booking.
			boolean booking_status = serverJson.optBoolean("status");
			if (booking_status) {
				// Recorded only after an accepted booking, so a rejected one never becomes the
				// previous amount used by the repeat check.
				codamounts=codAmount;
				// optString gives an empty string when tracking_id is missing, so the message then
				// shows no id.
				txtbookingId.setText("Booking Id is:"+"  "+serverJson.optString("tracking_id"));
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setMessage("Thank you for choosing sdcs.me, we will shortly get back to you with delivery boy details.Your Booking Id is:"+"  "+serverJson.optString("tracking_id")).setCancelable(false).setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int id) {
				    dialog.cancel();
				    // After Ok, the receiver fields and messages are cleared for the next booking;
				    // the payment choice and codAmount stay as they were.
				    mrnumber.setText("");
					mrreciever.setText("");
					txtcodamount.setText("");
					txtbookingId.setText("");
		                }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                         alertDialog.show();
				}
						else {
							txtbookingId.setText("Sorry! booking in not saved please try once.");
						}
				}
	}
	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {
		// A reply is used when it exists and its error field is missing or empty, since optString
		// returns "" in both cases; the booking data sits under response_from_server.
		if(postApiResponse != null && postApiResponse.optString("error").length() == 0){
    		JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
    		handleBookingServerResponse(jsonFromServer);
    	}else{
    		// A null reply or a non-empty error gives the same message and toast, and codamounts
    		// stays unchanged.
    		txtbookingId.setText("Sorry! server in not connecting please try once.");
    		SdcsUtil.showToast(context,getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
    	}
	}
	
	 /**
	  * Contact details popup opened from the drawer. Its OK button only closes the dialog.
	  */
	 protected void alertshow() {
		    LayoutInflater layoutInflater = LayoutInflater.from(this);
	        View promptView = layoutInflater.inflate(R.layout.contactus_popup, null);
	        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	        alertDialogBuilder.setView(promptView);
	        alertDialogBuilder.setTitle("Company Details");
	        alertDialogBuilder.setIcon(R.drawable.contactus1);
	        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
	                public void onClick(DialogInterface dialog, int id) {
				}
	            });
	        AlertDialog alert = alertDialogBuilder.create();
	        alert.show();
	        // The button is restyled after show, when the dialog's buttons exist; calling
	        // getButton earlier may not return the button.
	        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		    pbutton.setBackgroundColor(Color.WHITE);
		    pbutton.setTextColor(Color.BLUE);
		}
	
	}
