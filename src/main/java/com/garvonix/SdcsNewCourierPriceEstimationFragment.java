/*
 * Drives the price-estimate and booking screen of a courier order: the user picks one delivery
 * option, asks the server for a price, then books and is sent to a payment page. The options shown
 * depend on the stored courierType, and handToHand records which set applies so the estimate check
 * knows which boxes count. Both server calls go through the same async post task and come back to
 * postApiResponseGot, which reads currentWebService, set just before each call, to pick the
 * handler. totalAmout links the steps: an estimate sets it, any option click clears it to zero,
 * and booking is refused while it is zero, so an estimate must follow the last option change.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.model.SdcsOffice;
import com.garvonix.model.SdcsReceiver;
import com.garvonix.model.SdcsSender;
import com.garvonix.model.Sdcsweight;
import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;
import com.garvonix.util.SdcsUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @Description 
 *          SdcsNewCourierPriceEstimationFragment lets the user pick the delivery
 * 				options, estimate the courier price and book the courier
 * 
 */
public class SdcsNewCourierPriceEstimationFragment extends Fragment implements View.OnClickListener,SdcsPostWebServiceListener
{
	private Button _mBtnBack;
	private Button _mBtnBook;
	private CheckBox mChkDeliverInOneDay;
	private CheckBox mChkDeliverInFourHours;
	private CheckBox mChkNormalHandToHand;
	private CheckBox mChkAirportDelivery;
	private CheckBox mChkConfidentialDelivery;
	private EditText mTxtCourierContent;
	private Button mBtnCalculateAmount;
	private String Kilo;
	private String Name;
	private TextView _mLblTotalAmount;
	private Button mBtnPayNow;
	private Button _mbtnPriceRangeinfo;
	private Button _mbtnTermsAndCondition;
	private RelativeLayout mDeliverInOneday;
	private RelativeLayout _moptions;
	private RelativeLayout _mNormalHandToHand;
	private RelativeLayout _mAirportDelivery;
	private RelativeLayout _mconfidential;
	
	private TextView _mmandatoryMsg;
	/**
	 * Latest server estimate in rupees; zero means there is none for the current option, because
	 * each option click resets it. Booking reads it both as the gate and as the amount posted to
	 * the server and passed to the payment page.
	 */
	private double totalAmout;
	private Integer optionsSelection=0;
	 boolean equalsIgnoreCase=false;
	 /**
	  * True when the stored courierType is anything other than casualCourier. It is set once in
	  * onCreateView and read by calculateTotalAmount to decide which three boxes make a valid
	  * choice.
	  */
	 boolean handToHand=false;
	
	private static final int ACC_ID = 0;
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	/**
	 * Name of the request last started, either saveNewBooking or calculateTotal. It must be set
	 * before the task runs, because postApiResponseGot reads it to route the reply.
	 */
	private String currentWebService;

	/**
	 * Inflates the layout, wires each button to this fragment's onClick and each option box to its
	 * own exclusive-choice listener, then shows the option rows that suit the stored courier type.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View mNewCourierAddressView = inflater.inflate(R.layout.fragment_courier_price_estimation, container, false);
        
        _mLblTotalAmount = (TextView)mNewCourierAddressView.findViewById(R.id.lblTotalAmount);
        _mBtnBack = (Button)mNewCourierAddressView.findViewById(R.id.btnPriceEstimationBack);
        _mBtnBack.setOnClickListener(this);
        _mbtnPriceRangeinfo = (Button)mNewCourierAddressView.findViewById(R.id.btnPriceRangeinfo);
        _mbtnPriceRangeinfo.setOnClickListener(this);
        _mbtnTermsAndCondition = (Button)mNewCourierAddressView.findViewById(R.id.btnTermsAndCondition);
        _mbtnTermsAndCondition.setOnClickListener(this);
        
        _mBtnBook = (Button)mNewCourierAddressView.findViewById(R.id.btnBookCourier);
        _mBtnBook.setOnClickListener(this);
        
        mBtnCalculateAmount = (Button)mNewCourierAddressView.findViewById(R.id.btnCalculateAmount);
        mBtnCalculateAmount.setOnClickListener(this);
        
        //payNow button
        mBtnPayNow = (Button)mNewCourierAddressView.findViewById(R.id.btnBookCourier);
        mBtnPayNow.setOnClickListener(this);
        
        mDeliverInOneday = (RelativeLayout)mNewCourierAddressView.findViewById(R.id.deliverInOneDay);
        _moptions = (RelativeLayout)mNewCourierAddressView.findViewById(R.id.options);
        _mAirportDelivery = (RelativeLayout)mNewCourierAddressView.findViewById(R.id.AirportDelivery);
        _mNormalHandToHand = (RelativeLayout)mNewCourierAddressView.findViewById(R.id.HandToHandNormal);
        _mmandatoryMsg = (TextView)mNewCourierAddressView.findViewById(R.id.mandatoryMsg);
        _mconfidential = (RelativeLayout)mNewCourierAddressView.findViewById(R.id.confidential);
        mChkDeliverInOneDay =(CheckBox)mNewCourierAddressView.findViewById(R.id.chkDeliverInOneDay);
        // Each option box acts like a radio button: a click clears the other four and re-checks
        // itself, so tapping a checked box leaves it checked and at most one option is ever set.
        // A click also drops the estimate, which was for the options checked before.
        // The listeners use boxes assigned further down, which is fine because clicks only arrive
        // after onCreateView has returned.
        mChkDeliverInOneDay.setOnClickListener(new View.OnClickListener()  {
			
		public void onClick(View v) 	{
				totalAmout = 0;
				mChkAirportDelivery.setChecked(false);
				mChkNormalHandToHand.setChecked(false);
				mChkConfidentialDelivery.setChecked(false);
				mChkDeliverInFourHours.setChecked(false);								
				mChkDeliverInOneDay.setChecked(true);
			}
		});
        
        mChkAirportDelivery = (CheckBox)mNewCourierAddressView.findViewById(R.id.chkAirportDelivery);
        mChkAirportDelivery.setOnClickListener(new View.OnClickListener()  {
			
		public void onClick(View v) 	{
			totalAmout = 0;
			mChkDeliverInOneDay.setChecked(false);
	        mChkNormalHandToHand.setChecked(false);
		    mChkConfidentialDelivery.setChecked(false);
	 	    mChkDeliverInFourHours.setChecked(false);				
		    mChkAirportDelivery.setChecked(true);	
			}
		});
        
        mChkNormalHandToHand = (CheckBox)mNewCourierAddressView.findViewById(R.id.chkNormalDelivery);
        mChkNormalHandToHand.setOnClickListener(new View.OnClickListener() {
			
		public void onClick(View v)	{
			totalAmout = 0;
			mChkNormalHandToHand.setChecked(true);						
			mChkDeliverInOneDay.setChecked(false);
			mChkConfidentialDelivery.setChecked(false);
		 	mChkDeliverInFourHours.setChecked(false);
		 	mChkAirportDelivery.setChecked(false);						
			}
		});
        
        mChkDeliverInFourHours = (CheckBox)mNewCourierAddressView.findViewById(R.id.chkWithInFourHours);
        mChkDeliverInFourHours.setOnClickListener(new View.OnClickListener() {
			
		public void onClick(View v)	{
			totalAmout = 0;
			mChkDeliverInOneDay.setChecked(false);
			mChkAirportDelivery.setChecked(false);
			mChkNormalHandToHand.setChecked(false);
			mChkConfidentialDelivery.setChecked(false);	
			mChkDeliverInFourHours.setChecked(true);	
			}
		});
        
        mChkConfidentialDelivery =(CheckBox)mNewCourierAddressView.findViewById(R.id.chkConfidential);
        mChkConfidentialDelivery.setOnClickListener(new View.OnClickListener() {
			
		public void onClick(View v) {
			totalAmout = 0;
			mChkDeliverInOneDay.setChecked(false);
			mChkAirportDelivery.setChecked(false);
			mChkNormalHandToHand.setChecked(false);
			mChkDeliverInFourHours.setChecked(false);
			mChkConfidentialDelivery.setChecked(true);
			}
		});
        
        mTxtCourierContent =(EditText)mNewCourierAddressView.findViewById(R.id.txtContentOfCourier);
       
       // Any courierType other than casualCourier takes the hand-to-hand branch: the options block
       // with the airport and normal hand-to-hand rows is shown, and the confidential and one-day
       // rows are hidden.
       if(!(SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "courierType").equals("casualCourier")))
           {
        	  handToHand=true;
        	  _mmandatoryMsg.setVisibility(View.VISIBLE);
        	  _moptions.setVisibility(View.VISIBLE);
        	  _mconfidential.setVisibility(View.GONE);
        	  mDeliverInOneday.setVisibility(View.GONE);  	   
        	  _mAirportDelivery.setVisibility(View.VISIBLE);
        	  _mNormalHandToHand.setVisibility(View.VISIBLE);
           }else {		         
			  // Casual mode starts with one-day checked, so an estimate can be asked for at once.
			  // setChecked from code does not fire the click listener, so totalAmout is not
			  // touched here.
			  mChkDeliverInOneDay.setChecked(true);
			  handToHand=false;
			  _mmandatoryMsg.setVisibility(View.VISIBLE);
			  _moptions.setVisibility(View.GONE);
			  _mconfidential.setVisibility(View.VISIBLE);
			  mDeliverInOneday.setVisibility(View.VISIBLE);  	   
			  _mAirportDelivery.setVisibility(View.GONE);
			  _mNormalHandToHand.setVisibility(View.GONE);
		}
        
        return mNewCourierAddressView;

	}

	
	
	
		/*
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View mView)
	{
	// Routes by view id. The book button's id leads to paynowBtnTapped, and a view with none of
	// these ids does nothing.
	if(mView.getId() == R.id.btnPriceEstimationBack)
	{
		FragmentManager fragmentManager = getFragmentManager();
		// Back always builds a new weight fragment in this fragment's own container rather than
		// popping the back stack.
		fragmentManager.beginTransaction().replace(getId(), new SdcsApproxWeightCalculationFragment()).commit();
	}
	
	else if(mView.getId() == R.id.btnCalculateAmount)
	{
		calculateTotalAmount();
	}
	
	else if(mView.getId() == R.id.btnBookCourier)
	{
		paynowBtnTapped();
	}
	else if(mView.getId() == R.id.btnPriceRangeinfo)
	{
		displayPriceRangeDialog();
		
	}
	else if(mView.getId()== R.id.btnTermsAndCondition)
	{
		
		displayTermsAndConditionsDialog();
		
	}
	
}
		
	/**
	 * 
	 * this method used to show the terms and condition dialog
	 * 
	 */
	
	private void displayTermsAndConditionsDialog() {
		// Shows the terms layout as the whole body of a dialog, with no buttons added here.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		View termsAndConditionView =  getActivity().getLayoutInflater().inflate(R.layout.terms_condition, null);
		dialogBuilder.setView(termsAndConditionView);
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
		
	}
	
	

	
	
	/**
	 * this method used to show dialog for aprroximate price range
	 * 
	 */

	public void displayPriceRangeDialog() {
		// Same pattern as the terms dialog, using the price-range layout; no amount is computed
		// here, and what is shown comes from the layout alone.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		View priceRangeView =  getActivity().getLayoutInflater().inflate(R.layout.courier_price_range, null);
		dialogBuilder.setView(priceRangeView);
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	

	/**
	 * 
	 * this method checks that the courier content is given and the amount
	 * has been calculated, then posts the booking to the server; otherwise
	 * it shows the appropriate toast message
	 * 
	 */

	private void paynowBtnTapped()
	{
		// The content is trimmed, so text made only of spaces counts as empty. The checks run in
		// order, content first and then the estimate, and only the first failing check shows its
		// toast.
		String contentOfCourier = mTxtCourierContent.getText().toString().trim();
		if(contentOfCourier.length() == 0)
		{			
			SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strEmptyContent), Toast.LENGTH_LONG);
		}
		
		else if(totalAmout == 0)
		{
			SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strCalculateAmountPlease), Toast.LENGTH_LONG);
		}
		else
		{
			// Reaching here means the content is not blank and totalAmout is non-zero, that is, an
			// estimate arrived after the last option click.
			postValuesBookingValuesToServer();
			
		}	
	}
	
	/**
	 * Posts the full booking: the content, the five option flags, customer details from shared
	 * preferences, the selected office, receiver and sender details, and the estimated total. The
	 * reply is handled by handleSaveBookingJson.
	 */
	private void postValuesBookingValuesToServer() {


		// Set before execute so that the reply is routed to the booking handler.
		currentWebService = "saveNewBooking";
		SdcsSender sender = SdcsCommon.getSenderDetails();
		BigInteger userId = sender.getUserId();
		Log.d("userid", ""+userId);
		// A sender without a user id is given zero on the returned sender object itself, so userId
		// is posted as 0 rather than as the text null that string concatenation with a null would
		// give.
		if(userId == null)
		{
			sender.setUserId(BigInteger.ZERO);
		}
		SdcsReceiver receiver = SdcsCommon.getReceiverDetails();
		SdcsOffice office = SdcsCommon.getSdcsSelectedOffice();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("courierContent", mTxtCourierContent.getText().toString().trim()));
		// Each flag is sent as the text true or false. With the exclusive listeners, at most one
		// of the five is true.
		nameValuePairs.add(new BasicNameValuePair("deliverInOneDay", "" + mChkDeliverInOneDay.isChecked()));
		nameValuePairs.add(new BasicNameValuePair("deliverInFourHour", "" + mChkDeliverInFourHours.isChecked()));
	    nameValuePairs.add(new BasicNameValuePair("deliverHandToHand", "" + mChkNormalHandToHand.isChecked()));
		nameValuePairs.add(new BasicNameValuePair("deliverConfidential", "" + mChkConfidentialDelivery.isChecked()));
		nameValuePairs.add(new BasicNameValuePair("deliverAirport", "" + mChkAirportDelivery.isChecked()));
		nameValuePairs.add(new BasicNameValuePair("userId", "" + sender.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("fullName", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "customerFullName")));
		nameValuePairs.add(new BasicNameValuePair("email", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "customerEmail")));
		nameValuePairs.add(new BasicNameValuePair("mobile", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "customerMobile")));
		nameValuePairs.add(new BasicNameValuePair("officeId", "" + office.mOfficeId));
		nameValuePairs.add(new BasicNameValuePair("receiverName", receiver.getStrReceiverName()));
		nameValuePairs.add(new BasicNameValuePair("receiverAddress", receiver.getStrReceiverAddress()));
		nameValuePairs.add(new BasicNameValuePair("receiverLandmark", receiver.getStrReceiverLandmark()));
		nameValuePairs.add(new BasicNameValuePair("receiverPinCode", receiver.getStrReceiverPinCode()));
		nameValuePairs.add(new BasicNameValuePair("receiverPhone", receiver.getStrReceiverPhone()));
		nameValuePairs.add(new BasicNameValuePair("receiverEmail", receiver.getStrReceiverMail()));
		nameValuePairs.add(new BasicNameValuePair("senderName", sender.getStrSenderName()));
		nameValuePairs.add(new BasicNameValuePair("senderAddress", sender.getStrSenderAddress()));
		nameValuePairs.add(new BasicNameValuePair("senderLandmark", sender.getStrSenderLandmark()));
		nameValuePairs.add(new BasicNameValuePair("senderPinCode", sender.getStrSenderPinCode()));
		nameValuePairs.add(new BasicNameValuePair("senderPhone", sender.getStrSenderPhone()));
		nameValuePairs.add(new BasicNameValuePair("senderEmail", sender.getStrSenderMail()));
		// A double converted to text keeps a decimal part, so 250.5 is sent as 250.5 and 300 as
		// 300.0.
		nameValuePairs.add(new BasicNameValuePair("totalAmount", "" + totalAmout));
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(getActivity(),nameValuePairs,this);
		postWebServiceAsyncTask.execute(SdcsConstants.SAVE_NEW_COURIER_DETAILS);
		
	}
	

	
	/**
	 * this method used to calcuate the total amount based on the weight of the
	 * item and received or delivered time wise
	 * 
	 */

	private void calculateTotalAmount()
	{
		// All five boxes are read and forwarded even though only three count for each mode, so the
		// server gets the full state of the choice.
		boolean withInOneDay = mChkDeliverInOneDay.isChecked();
	    boolean withInFourHourStatus = mChkDeliverInFourHours.isChecked();
		boolean confidentialDeliveryStatus = mChkConfidentialDelivery.isChecked();
		boolean NormalDeliveryStatus = mChkNormalHandToHand.isChecked();
		boolean AirportDeliveryStatus = mChkAirportDelivery.isChecked();
		
		// Casual mode accepts one-day, four-hour or confidential; hand-to-hand mode accepts normal
		// hand-to-hand, four-hour or airport. The four-hour box counts in both modes, and with
		// none of a mode's three boxes checked only a toast is shown.
		if(!handToHand)
		{
			if(!withInOneDay && !withInFourHourStatus && !confidentialDeliveryStatus)
				{
				SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strEmptyOptions), Toast.LENGTH_LONG);
				}
			else 
				{
				postDetailsToServerToCalculateAmount(withInOneDay,NormalDeliveryStatus, withInFourHourStatus, confidentialDeliveryStatus,AirportDeliveryStatus);
				}	
		}
		
		else if(handToHand)
		{
			if(!NormalDeliveryStatus && !withInFourHourStatus && !AirportDeliveryStatus)
			{
				SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strEmptyOptions), Toast.LENGTH_LONG);
			}
			else
			{
				postDetailsToServerToCalculateAmount(withInOneDay,NormalDeliveryStatus, withInFourHourStatus, confidentialDeliveryStatus,AirportDeliveryStatus);
			}
		}	
	}

	/**
	 * Sends the option flags and the parcel's weight and size, taken from the shared weight
	 * details, to the estimate service. The reply goes to handleCalculatedDetailsJson.
	 */
	private void postDetailsToServerToCalculateAmount(boolean withInOneDay,boolean NormalDeliveryStatus, boolean withInFoursStatus,boolean confidentialDeliveryStatus,
			boolean AirportDeliveryStatus) 
	{	
		currentWebService = "calculateTotal";		
		Sdcsweight sdcsWeight = SdcsCommon.getweightDetails();						
		// Each measure is trimmed and a blank one becomes 0, so an empty kilo field is sent as
		// 0.0. Text that is not a number makes Float.valueOf throw NumberFormatException.
		String kilo = sdcsWeight.getstrKilo().trim();		
		if (kilo.length()==0)
		{ kilo = "0";}
		Float kiloF = Float.valueOf(kilo);		
		String lenght = sdcsWeight.getstrLenght().trim();
		if(lenght.length()==0)
		{ lenght="0";}	
	    Float lengthF = Float.valueOf(lenght);		
		String height= sdcsWeight.getstrHieght().trim();
		if(height.length()==0)
		{height="0";}
		Float heightF = Float.valueOf(height);	
		String grams = sdcsWeight.getstrGrams().trim();
		if(grams.length()==0)
		{grams="0";}		
		Float gramF = Float.valueOf(grams);  
		
		String width = sdcsWeight.getstrWidth().trim();
		if(width.length()==0)
		{width="0";}	
		
		Float widthF = Float.valueOf(width);		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Float values converted to text gain a decimal part, so kilo 2 is sent as 2.0 and grams
		// 500 as 500.0.
		nameValuePairs.add(new BasicNameValuePair("isDeliveryInOneDay", withInOneDay + ""));		
		nameValuePairs.add(new BasicNameValuePair("isDeliveryInFourDays", withInFoursStatus + ""));
		nameValuePairs.add(new BasicNameValuePair("isDeliveryInHandToHand",NormalDeliveryStatus + ""));
		nameValuePairs.add(new BasicNameValuePair("isDeliverAirport",AirportDeliveryStatus + ""));
		nameValuePairs.add(new BasicNameValuePair("isDeliveryInConfidential", confidentialDeliveryStatus  + ""));
		nameValuePairs.add(new BasicNameValuePair("kilo", kiloF + ""));
		nameValuePairs.add(new BasicNameValuePair("length", lengthF + ""));
		nameValuePairs.add(new BasicNameValuePair("width", widthF + ""));
		nameValuePairs.add(new BasicNameValuePair("height", heightF + ""));
		nameValuePairs.add(new BasicNameValuePair("grams", gramF + ""));
		// estimationFor is always booking on this screen.
		nameValuePairs.add(new BasicNameValuePair("estimationFor", "booking"));
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(getActivity(),nameValuePairs,this);
		postWebServiceAsyncTask.execute(SdcsConstants.CALCULATE_AMOUNT_URL);	
	
	}
	
	

	
	/**
	 * A null reply or any non-empty error value shows the server-error toast. optString returns an
	 * empty string for a missing key, so a reply with no error field counts as success, and a
	 * success without response_from_server does nothing.
	 */
	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {
		if (postApiResponse != null && postApiResponse.optString("error").length() == 0) 
		{
			JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
			// Dispatches on the request last started, as recorded in currentWebService, because
			// both requests report back through this one method.
			if(currentWebService.equals("saveNewBooking"))
			{
				if(jsonFromServer != null)
				{
					handleSaveBookingJson(jsonFromServer);

				}
				
			}else if(currentWebService.equals("calculateTotal"))
			{
				if(jsonFromServer != null)
				{
					handleCalculatedDetailsJson(jsonFromServer);
				}
			}
			
		} else {
			SdcsUtil.showToast(getActivity(),getResources().getString(R.string.strServerCallError) , Toast.LENGTH_LONG);
		}
		
		
	}
	

	/**
	 * handles save booking object
	 * @param saveBookingJson
	 */
	
	private void handleSaveBookingJson(JSONObject saveBookingJson) {
		if(saveBookingJson != null)
		{
			// optBoolean gives false when booked_status is absent, so a reply without it shows the
			// could-not-save toast.
			if(saveBookingJson.optBoolean("booked_status") == true)
			{
				// A missing reference_no gives an empty string, which is still passed on to the
				// payment page.
				String referenceNumber = saveBookingJson.optString("reference_no");			
				callPaymentGateway(referenceNumber);
			}else
			{
				SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strCouldNotSaveDetails), Toast.LENGTH_LONG);
			}
		}
	}
	
	private void callPaymentGateway(String referenceNumber)
	{
		// Builds the payment URL by appending referenceNo and amount as encoded query parameters,
		// so an amount of 250.5 adds amount=250.5. It then opens the URL with a view intent, which
		// Android hands to an app able to show the link.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SdcsConstants.PAYMENT_GATEWAY).buildUpon()
				.appendQueryParameter("referenceNo", referenceNumber)
				.appendQueryParameter("amount", "" + totalAmout).build()));
	}
	

	
	/**
	 * handles the calculating booking amount object
	 * @param calculatedJson
	 */

	private void handleCalculatedDetailsJson(JSONObject calculatedJson)
	{
		
	
		if(calculatedJson != null)
		{
			// Both flags default to false when missing, so a missing estimation_status counts as
			// failure and a missing weight flag counts as within 10 kg.
			if(calculatedJson.optBoolean("estimation_status") == true)
			{
				if(!calculatedJson.optBoolean("more_than_10_kilo_grams"))
				{
					// The stored amount is parsed as a double while the label shows the server's
					// own text, so 250.50 is shown as Rs.250.50 but is stored, and later sent, as
					// 250.5.
					totalAmout=calculatedJson.optDouble("estimated_amount");
					_mLblTotalAmount.setText("Rs."+calculatedJson.optString("estimated_amount"));
				}else{
					
					// A parcel over 10 kg leaves totalAmout and the label as they were.
					SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strWeightMoreThenTenKgs), Toast.LENGTH_LONG);
				}
				
			}else
			{
				SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strCouldNotCalculateAmount), Toast.LENGTH_LONG);
			}
		}
	}
	}
