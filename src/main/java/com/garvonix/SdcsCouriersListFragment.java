/*
 * Shows the selected office and pin code, fetches the couriers for them, lets the user tick
 * couriers and posts the ticked ones as a delivery. The selection lives in SdcsCommon rather than
 * in this fragment: row clicks update it, Back clears it, and a successful delivery clears it
 * before the pending work list opens. Both server calls go through SdcsPostWebServiceAsyncTask
 * with this fragment as listener. The field currentApi, set just before each call, tells
 * postApiResponseGot which handler runs. onCreateView starts the list request at once, so the
 * office and pin code must already be chosen in SdcsCommon.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.adapter.SdcsCourierListAdapter;
import com.garvonix.model.SdcsCourier;
import com.garvonix.model.SdcsMarker;
import com.garvonix.model.SdcsOffice;
import com.garvonix.model.SdcsPinCode;
import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;
import com.garvonix.util.SdcsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SdcsCouriersListFragment extends Fragment implements 
AdapterView.OnItemClickListener, View.OnClickListener,
SdcsPostWebServiceListener 
{
	private ListView _mLstCouriers;
	private List<SdcsCourier> _mCouriers;
	
	/**
	 * Static so that the static updateSelectedCourierLable can reach it; it points at the label of
	 * the view this fragment created most recently.
	 */
	private static TextView _mLblTotalCouriers;
	private TextView _mLblOfficeName;
	private TextView _mLblOfficeAddress;
	private TextView _mLblOfficeContactName;
	private TextView _mLblOfficeContactNumber;
	private TextView _mLblOfficeLandmark;
	private TextView _mLblBookedTime;
	private TextView _mLblCourierType;
	
	/**
	 * Holds couriersList or deliverCouriers; postApiResponseGot reads it to choose a parser, so it
	 * is set before each request starts.
	 */
	private String currentApi;
	private String officeId;
	private static final String	FORMAT =	"%02d:%02d:%02d";
	private TextView text1;
	int seconds, minutes;
	private Button _mBtnBack;
	private Button _mBtnDeliver;
	private Context mContext;
	/**
	 * Sent as the status parameter of the deliver call, as the text 1.
	 */
	private int status = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View mCourierView = inflater.inflate(R.layout.fragment_couriers_list, container, false);
		
		_mLstCouriers = (ListView)mCourierView.findViewById(R.id.lstCouriers);
		_mLstCouriers.setOnItemClickListener(this);
		
		
		_mLblOfficeName = (TextView)mCourierView.findViewById(R.id.lblCourierOfficeName);
		_mLblOfficeAddress = (TextView)mCourierView.findViewById(R.id.lblCourierOfficeAddress);
		_mLblOfficeContactName = (TextView)mCourierView.findViewById(R.id.lblCourierContactName);
		_mLblOfficeContactNumber = (TextView)mCourierView.findViewById(R.id.lblCourierContactNumber);
		_mLblOfficeLandmark = (TextView)mCourierView.findViewById(R.id.lblCourierLandmark);
		
		_mLblTotalCouriers = (TextView)mCourierView.findViewById(R.id.lblTotalCouriers);
		_mLblBookedTime = (TextView)mCourierView.findViewById(R.id.lblBookingTime);
		_mLblCourierType = (TextView)mCourierView.findViewById(R.id.lblCorierType);
		text1 = (TextView)mCourierView.findViewById(R.id.TimeCounter);
		
		_mBtnBack = (Button)mCourierView.findViewById(R.id.btnCourierBack);
		_mBtnBack.setOnClickListener(this);	
		
		_mBtnDeliver = (Button)mCourierView.findViewById(R.id.btnCourierDeliver);
		_mBtnDeliver.setOnClickListener(this);	
		
		
		// mContext is set before showSelectedOfficeDetails because the list request built there
		// hands it to the async task.
		mContext = getActivity();
		showSelectedOfficeDetails();
		
		return mCourierView;
	}
	
	private void showSelectedOfficeDetails()
	{
		// Neither value is null-checked, so both must be set in SdcsCommon before this screen
		// opens, or the label calls below throw.
		SdcsOffice mSelectedOffice = SdcsCommon.getSdcsSelectedOffice();
		SdcsPinCode mSelectedPincode = SdcsCommon.getSelectedPincode();
		
		//Total Count Of Couriers label
		_mLblTotalCouriers.setText("Selected: 0/" +mSelectedPincode.mNumberOfCourriers);
		
		// Show Office detail.
		_mLblOfficeName.setText(mSelectedOffice.mStrOfficeName + "- Pin Code: " +mSelectedPincode.mStrPinCode);
		_mLblOfficeAddress.setText(mSelectedOffice.mStrAddress);
		_mLblOfficeContactName.setText(mSelectedOffice.mStrContactName);
		_mLblOfficeContactNumber.setText(mSelectedOffice.mStrContactNumber);
		_mLblOfficeLandmark.setText(mSelectedOffice.mStrLandMark);
		
		officeId = new SdcsMarker().getTitle();
		
		loadCouriersFromServer(officeId,mSelectedPincode.mStrPinCode);
	}

	private void loadCouriersFromServer(String officeId, String pinCode)
	{
		// Marks the pending reply as a courier list, for postApiResponseGot.
		currentApi = "couriersList";
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("officeId", "" + officeId));
		Log.d("test", String.valueOf(officeId));
		nameValuePairs.add(new BasicNameValuePair("pinCode", pinCode));
		
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(mContext, nameValuePairs, this);
		// The reply comes back through the SdcsPostWebServiceListener callback postApiResponseGot.
		postWebServiceAsyncTask.execute(SdcsConstants.ALL_COURIERS_URL);	
	}
	
	private void showCourierList()
	{
		// A new adapter over _mCouriers replaces any earlier one each time a list arrives.
		SdcsCourierListAdapter mCourierListAdapter = new SdcsCourierListAdapter(getActivity(), _mCouriers);
		_mLstCouriers.setAdapter(mCourierListAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{		
		// The courier is taken from the adapter, so the object toggled below is the same one the
		// row displays.
		SdcsCourier mCourier = (SdcsCourier)parent.getAdapter().getItem(position);
		
		// The shared array is updated before its size is read, so the label includes this click;
		// if the array held 2 couriers, this click adds a third and the pin code has 5, the label
		// reads Selected: 3/5.
		SdcsCommon.updateSelectedCourierArray(mCourier);
		int mSelectedCourierSize = SdcsCommon.getSelectedCouriers().size();
		
		SdcsPinCode mTotalCourier = SdcsCommon.getSelectedPincode();
		
		String mSelectedCourierDetails = "Selected: " +mSelectedCourierSize+ "/" +mTotalCourier.mNumberOfCourriers;
		updateSelectedCourierLable(mSelectedCourierDetails);
		
		// The courier's own flag is flipped, and the row checkbox is then set from that flag, so
		// the tick and the model agree without the list being rebuilt.
		mCourier.toggleChecked();
        // Get the ViewHolder back to update the Checkbox.
		SdcsCourierListAdapter.CourierListHolder viewHolder = (SdcsCourierListAdapter.CourierListHolder) view.getTag();
        viewHolder.getmChkCourier().setChecked(mCourier.ismChecked());
	}
	
	/**
	 * Static, so it writes to whichever label _mLblTotalCouriers last pointed to, not to the view
	 * of a particular instance.
	 */
	public static void updateSelectedCourierLable(String mSelectedCourierDetails)
	{
		_mLblTotalCouriers.setText(mSelectedCourierDetails);
	}

	@Override
	public void onClick(View mView) 
	{
		// Only the Back and Deliver buttons register this listener, so any id other than Back is
		// handled as Deliver.
		if(mView.getId() == R.id.btnCourierBack)
		{
			//Before going to PinCode screen clear selected couriers array.
			SdcsCommon.clearSelectedCourierArray();
			
			Fragment mPinCodesFragment = new SdcsPinCodesFragment();
		        
		    FragmentManager fragmentManager = getFragmentManager();
		    fragmentManager.beginTransaction().replace(R.id.fragmentContainer, mPinCodesFragment).commit();
		}
		else
		{
			List<SdcsCourier> mSelectedCouriers = SdcsCommon.getSelectedCouriers();
			// An empty selection shows a toast instead of the dialog, so this path never asks to
			// deliver zero couriers.
			if(mSelectedCouriers.size() != 0)
			{
				// he/she has selected some courier. ask confirmation for deliver
				showDeliverConfirmation();
			}
			else
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.strNoCourierSelected), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void showDeliverConfirmation()
	{
		// Only Yes submits. The No handler is empty, so that button just closes the dialog.
		new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.strDeliverConfirmTitle)).
		setMessage(getResources().getString(R.string.strDeliverConfirmMsg)).
		setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
		{
		public void onClick(DialogInterface dialog, int which) 
		{
			submitCourierDetailsToServer();
		}
		}).
		setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		}).show();
	}
	
	private void submitCourierDetailsToServer()
	{
		String courierIds = "";						// will contain comma separated Ids
		
		// Collect the selected courier ids and then call service.
		List<SdcsCourier> mSelectedCouriers = SdcsCommon.getSelectedCouriers();
		
		// The ids are joined with commas in list order: one courier with id 7 gives 7, and ids 7,
		// 12 and 30 give 7,12,30. Null entries in the loop are skipped.
		if(mSelectedCouriers.size() == 1)
		{
			// there is Single Courier Id.
			courierIds = "" +mSelectedCouriers.get(0).getmCourierId();
		}
		else
		{
			for(int index = 0 ; index < mSelectedCouriers.size(); index ++)
			{
				SdcsCourier mCourier = mSelectedCouriers.get(index);
				if(mCourier != null)
				{
					// The comma is left off only after the last index.
					if(index == mSelectedCouriers.size()-1)	// this is Last index 
					{
						courierIds = courierIds + mSelectedCouriers.get(index).getmCourierId();
					}
					else
					{
						courierIds = courierIds + mSelectedCouriers.get(index).getmCourierId() + ",";		
					}
				}
			}
		}
		
		currentApi = "deliverCouriers";
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// deliveryBoyId is read from the app's shared preferences under that same key.
		nameValuePairs.add(new BasicNameValuePair("deliveryBoyId", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "deliveryBoyId")));
		nameValuePairs.add(new BasicNameValuePair("courierIds", courierIds));
		nameValuePairs.add(new BasicNameValuePair("status", ""+status));

		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(mContext, nameValuePairs, this);
		postWebServiceAsyncTask.execute(SdcsConstants.DELIVER_COURIERS);	
	}
	
	@Override
	public void postApiResponseGot(JSONObject postApiResponse) 
	{
		// A reply that arrives after the screen was left is dropped.
		if (!isAdded()) {
			return;
		}
		// Any value other than couriersList is sent to the delivery handler.
		if(currentApi.equals("couriersList"))
		{
			handleCourierListJson(postApiResponse);
		}
		else
		{
			handleDeliverCourierJson(postApiResponse);
		}
	}
	
	private void handleCourierListJson(JSONObject postApiResponse)
	{
		// optString returns an empty string when the key is absent, so a reply without an error
		// key counts as success. A null reply takes the server-error toast.
		if(postApiResponse != null && postApiResponse.optString("error").length() == 0)
		{
			// there is no error.
			JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
			// If result_available is false or missing, the empty-courier toast is shown instead of
			// a list.
			if(jsonFromServer != null && jsonFromServer.optBoolean("result_available"))
			{
					parseAllCouriersJsonArray(jsonFromServer.optJSONArray("couriers"));
			}
			else
			{
				SdcsUtil.showToast(mContext, getResources().getString(R.string.emptyCourier), Toast.LENGTH_LONG);
			}
		}
		else
		{
			SdcsUtil.showToast(mContext, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
		}
	}
	
	private void parseAllCouriersJsonArray(JSONArray courierJsonData)
	{
		// A new list replaces the old one only when the array is present. Entries that are not
		// JSON objects are skipped, and missing fields fall back to optInt's 0 or optString's
		// empty text.
		if(courierJsonData != null)
		{
			_mCouriers = new ArrayList<SdcsCourier>();
		
			for(int index = 0; index < courierJsonData.length(); index ++)
			{
				JSONObject courierJson = courierJsonData.optJSONObject(index);
				if(courierJson != null)
				{
					_mCouriers.add(new SdcsCourier(courierJson.optInt("booking_id"), 
							courierJson.optString("receiver_address"),
							courierJson.optString("receiver_name"), 
							courierJson.optString("receiver_phone"), 
							courierJson.optString("receiver_landmark"), 
							courierJson.optString("receiver_pincode"),
							courierJson.optString("date_of_Booking"),
							courierJson.optString("type_of_Booking")));
					
				}
			}
			
			// If no usable entries are found, the list view keeps its earlier adapter and no
			// message is shown.
			if(_mCouriers.size() > 0)
			{
				showCourierList();
			}
		}
	}
	
	private void handleDeliverCourierJson(JSONObject postApiResponse)
	{
		// This uses the same error test as the list reply; a missing response_from_server counts
		// as a failed delivery.
		if(postApiResponse != null && postApiResponse.optString("error").length() == 0)
		{
			// there is no error.
			JSONObject saveCourierJson = postApiResponse.optJSONObject("response_from_server");
			if(saveCourierJson != null)
			{
					parseServerJson(saveCourierJson);
			}
			else
			{
				SdcsUtil.showToast(mContext, getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
			}
		}
		else
		{
			SdcsUtil.showToast(mContext, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
		}
	}
	
	private void parseServerJson(JSONObject serverJson)
	{
		if(serverJson != null)
		{
			// Only a status of true counts as delivered; a false or missing status shows the
			// delivery error.
			if(serverJson.optBoolean("status"))
			{
				//success
				SdcsCommon.clearSelectedCourierArray();			// clearing up Selected courier array
				
				Toast.makeText(getActivity(), getResources().getString(R.string.strSuccessDeliveryPlaced), Toast.LENGTH_LONG).show();
				
				//Switch to PendingWorkListScreen.
				((SdcsDeliveryBoySideMenuActivity)getActivity()).getSupportActionBar().setTitle("Pending Work List");
			
				Fragment mPendingWorkListFragment = new SdcsPendingWorklistFragment();
		        
		        FragmentManager fragmentManager = getFragmentManager();
		        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, mPendingWorkListFragment).commit();
			}
			else
			{
				SdcsUtil.showToast(mContext, getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
			}
		}
		else
		{
			SdcsUtil.showToast(mContext, getResources().getString(R.string.errorDeliveringCouriers), Toast.LENGTH_LONG);
		}
	}
}
