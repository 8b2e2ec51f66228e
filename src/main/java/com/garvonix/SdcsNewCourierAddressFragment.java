/*
 * Collects receiver and sender contact details and checks them. Before that, it prepares the form
 * according to the stored courier type and login kind. For a casual courier it posts the selected
 * office id and fills the office panel from the reply. Otherwise the panel is hidden, and the
 * handToHand flag makes Back open SdcsHandtohand instead of the office list. currentWebService
 * records the latest request kind, so postApiResponseGot can tell an office reply from any other
 * reply.
 */
package com.garvonix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.model.SdcsMarker;
import com.garvonix.model.SdcsReceiver;
import com.garvonix.model.SdcsSender;
import com.garvonix.model.SdcsValue;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for entering receiver and sender addresses. Next validates every field, stores
 * SdcsSender and SdcsReceiver in SdcsCommon and replaces this fragment, in its own container, with
 * SdcsApproxWeightCalculationFragment. For casual couriers it also loads office details.
 */
public class SdcsNewCourierAddressFragment extends Fragment implements
		View.OnClickListener, SdcsPostWebServiceListener {

	/**
	 * instance to get current context
	 */
	private Context mContext;
	/**
	 * Edit text to take receiver name
	 */
	private EditText _mTxtReceiverName;
	/**
	 * Edit text to take receiver phone
	 */
	private EditText _mTxtReceiverPhone;
	/**
	 * Edit text to take receiver email
	 */
	private EditText mTxtReceiverEmail;
	/**
	 * Edit text to take receiver address
	 */
	private EditText _mTxtReceiverAddress;
	/**
	 * Edit text to take receiver's landmark
	 */
	private EditText _mTxtReceiverLandmark;
	/**
	 * Edit text to take receiver's pin code
	 */
	private EditText _mTxtReceiverPinCode;
	/**
	 * Edit text to take sender name
	 */
	private EditText _mTxtSenderName;
	/**
	 * Edit text to take sender phone
	 */
	private EditText _mTxtSenderPhone;
	/**
	 * Edit text to take sender email
	 */
	private EditText mTxtSenderEmail;
	/**
	 * Edit text to take sender address
	 */
	private EditText _mTxtSenderAddress;
	/**
	 * Edit text to take sender's landmark
	 */
	private EditText _mTxtSenderLandmark;
	/**
	 * Edit text to take sender's pin code
	 */
	private EditText _mTxtSenderPinCode;

	/**
	 * These five labels in the office panel are filled only by parseOfficesJsonArray from the
	 * office lookup reply.
	 */
	private TextView _mLblOfficeName;

	private TextView _mLblPinCodeOfficeAddress;

	private TextView _mLblPinCodeContactName;

	private TextView _mLblPinCodeContactNumber;

	private TextView _mLblPinCodeLandmark;

	/**
	 * Button to go back
	 */
	private Button _mBtnBack;

	/**
	 * Button to move to next step
	 */
	private Button _mBtnNext;

	/**
	 * Holds "retrieveOffice" while an office lookup is pending and "validate" after Next is
	 * pressed. postApiResponseGot compares it with "retrieveOffice" to choose the parser.
	 */
	private String currentWebService;
	private static String TAG = "TEST";
	/**
	 * Title of a newly created SdcsMarker, sent as office_id in the office lookup.
	 */
	public String officeId;
	private LinearLayout _mLinearLayout;

	/**
	 * Set in onCreateView from the courier type, and read by the Back button to choose between the
	 * SdcsHandtohand activity and the office list.
	 */
	boolean handToHand = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//get the view
		View mNewCourierAddressView = inflater.inflate(
				R.layout.fragment_new_courier_address, container, false);
		mContext = getActivity();

		_mLblOfficeName = (TextView) mNewCourierAddressView
				.findViewById(R.id.lblPinCodeOfficeName);

		_mLblPinCodeOfficeAddress = (TextView) mNewCourierAddressView
				.findViewById(R.id.lblPinCodeOfficeAddress);

		_mLblPinCodeContactName = (TextView) mNewCourierAddressView
				.findViewById(R.id.lblPinCodeContactName);

		_mLblPinCodeContactNumber = (TextView) mNewCourierAddressView
				.findViewById(R.id.lblPinCodeContactNumber);

		_mLblPinCodeLandmark = (TextView) mNewCourierAddressView
				.findViewById(R.id.lblPinCodeLandmark);

		_mBtnBack = (Button) mNewCourierAddressView
				.findViewById(R.id.btnNewCourierAddressBack);
		_mBtnBack.setOnClickListener(this);// initialize ui elements
		_mBtnNext = (Button) mNewCourierAddressView
				.findViewById(R.id.btnNewCourierAddressNext);
		_mBtnNext.setOnClickListener(this);// initialize ui elements
		_mTxtReceiverName = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtReceiverName);
		_mTxtReceiverPhone = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtReceiverPhone);
		_mTxtReceiverAddress = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtReceiverAddressLine1);
		_mTxtReceiverLandmark = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtReceiverLandmark);
		_mTxtReceiverPinCode = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtReceiverPinCode);
		mTxtReceiverEmail = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtReceiverEmail);
		_mTxtSenderName = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtSenderName);
		_mTxtSenderPhone = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtSenderPhone);
		_mTxtSenderAddress = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtSenderAddressLine1);
		_mTxtSenderLandmark = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtSenderLandmark);
		_mTxtSenderPinCode = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtSenderPinCode);
		mTxtSenderEmail = (EditText) mNewCourierAddressView
				.findViewById(R.id.txtSenderEmail);
		_mLinearLayout = (LinearLayout) mNewCourierAddressView
				.findViewById(R.id.OfficeDetailspanel);

		// Only the value "casualCourier" triggers the office lookup and keeps the office panel
		// visible. Any other value hides the panel and selects hand-to-hand mode.
		if (SdcsCommon
				.getValueFromAppSharedPreferences(
						getActivity(),
						"courierType")
				.equals("casualCourier")) {
			//to show the marker for selected office
			showSelectedOfficeDetailsMarkers();

			StringBuilder builder = new StringBuilder();
			String fullName = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerFullName");
			String email = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerEmail");
			String mobile = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerMobile");
			SdcsValue selectedValue = SdcsCommon.getSdcsSelectedValue();
			// Prefills the sender fields with the stored customer name, email and mobile when each
			// one is present.
			if (fullName != null) {
				_mTxtSenderName.setText(fullName);
			}
			if (email != null) {

				mTxtSenderEmail.setText(email);
			}
			if (mobile != null) {
				_mTxtSenderPhone.setText(mobile);
			}
			handToHand = false;
		}

		else {
			_mLinearLayout.setVisibility(View.GONE);
			String fullName = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerFullName");
			String email = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerEmail");
			String mobile = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerMobile");
			if (fullName != null) {
				_mTxtSenderName.setText(fullName);
			}
			if (email != null) {
				mTxtSenderEmail.setText(email);
			}
			if (mobile != null) {
				_mTxtSenderPhone.setText(mobile);
			}
			handToHand = true;
		}

		// This runs after the prefill above, so a guest login ends with empty sender name, email
		// and phone in either mode. A field is cleared only when its stored value is non-null.
		if (SdcsCommon.getValueFromAppSharedPreferences(getActivity(),
				"loginfor").equals(
				"forGuestLogin")) {

			String fullName1 = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerFullName");
			String email1 = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerEmail");
			String mobile1 = SdcsCommon.getValueFromAppSharedPreferences(
					getActivity(), "customerMobile");
			if (fullName1 != null) {
				_mTxtSenderName.setText("");
			}
			if (email1 != null) {
				mTxtSenderEmail.setText("");
			}
			if (mobile1 != null) {
				_mTxtSenderPhone.setText("");
			}

		}

		return mNewCourierAddressView;
	}

	/**
	 * this method is to show selected office details
	 */
	private void showSelectedOfficeDetailsMarkers() {

		// Logs the office id and starts the lookup request; the reply arrives later in
		// postApiResponseGot.
		officeId = new SdcsMarker().getTitle();
		Log.d(TAG, officeId);
		doservergetMarker(officeId);
	}

	//this method to load the details based on selected office.
	private void doservergetMarker(String office_id) {
		// Set before the request is sent, so the reply is parsed as an office list and not passed
		// to NewServerResponse.
		currentWebService = "retrieveOffice";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("office_id",
				"" + office_id));

		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
				getActivity(), nameValuePairs, this);
		postWebServiceAsyncTask.execute(SdcsConstants.MARK_OPTION);

	}

	@Override
	public void onClick(View mView) {

		// Back opens the fresh bookings in hand-to-hand mode and the office list in casual mode.
		// Any other registered view, which is only Next, runs validation.
		if (mView.getId() == R.id.btnNewCourierAddressBack) {
			// replace(getId(), ...) swaps the fragment inside this fragment's own container.
			FragmentManager mFragmentManager = getFragmentManager();
			if (handToHand) {
				startActivity(new Intent(getActivity(), SdcsHandtohand.class));
			} else {
				mFragmentManager.beginTransaction().replace(getId(), new SdcsBrowseOfficesFragment()).commit();
			}
		} else {
			validateFields();

		}
	}

	/**
	 * Method used to validate fields
	 */
	private void validateFields() {
		// Marks that no office lookup is pending. Any reply that arrives from now on goes to
		// NewServerResponse and not to the office parser.
		currentWebService = "validate";

		String mStrReceiverName = _mTxtReceiverName.getText().toString()
				.trim();
		String mStrReceiverMobileNumber = _mTxtReceiverPhone.getText()
				.toString().trim();
		String mStrReceiverAddressLine = _mTxtReceiverAddress.getText()
				.toString().trim();
		String mStrReceiverLandmark = _mTxtReceiverLandmark.getText()
				.toString().trim();
		String mStrReceiverPinCode = _mTxtReceiverPinCode.getText().toString()
				.trim();
		String mStrReceiverEmail = mTxtReceiverEmail.getText().toString()
				.trim();
		String mStrSenderName = _mTxtSenderName.getText().toString().trim();
		String mStrSenderMobileNumber = _mTxtSenderPhone.getText().toString()
				.trim();
		String mStrSenderAddressLine = _mTxtSenderAddress.getText().toString()
				.trim();
		String mStrSenderLandmark = _mTxtSenderLandmark.getText().toString()
				.trim();
		String mStrSenderPinCode = _mTxtSenderPinCode.getText().toString()
				.trim();
		String mStrSenderEmail = mTxtSenderEmail.getText().toString().trim();
		// Fields are checked in a fixed order, receiver first and then sender. The first failing
		// field shows its message and stops the chain, so only one error is shown per press.
		if (mStrReceiverName.length() == 0) {
			showToast(getActivity().getString(R.string.strEmptyReceiverName));

		}

		else if ((mStrReceiverMobileNumber.length() == 0)
				|| (!mStrReceiverMobileNumber
						.matches("^\\+?[0-9][0-9.-]{8,15}[0-9]$"))) {
			showToast(getActivity().getString(R.string.strEmptyReceiverPhone));
		} else if (mStrReceiverAddressLine.length() == 0) {
			showToast(getActivity().getString(
					R.string.strEmptyReceiverAddressLine1));
		} else if (mStrReceiverLandmark.length() == 0) {
			showToast(getActivity().getString(R.string.strEmptyReceiverLandmark));
		} else if ((mStrReceiverPinCode.length() == 0)
				|| (!mStrReceiverPinCode.matches("^\\d{6}$"))) {
			showToast(getActivity().getString(
					R.string.strEmptyReceiverPinCode));
		} else if ((mStrReceiverEmail.length() == 0)
				|| (!mStrReceiverEmail.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$"))) {
			showToast(getActivity().getString(R.string.strEmptyEmail));
		} else if (mStrSenderName.length() == 0) {
			showToast(getActivity().getString(R.string.strEmptySenderName));
		} else if ((mStrSenderMobileNumber.length() == 0)
				|| (!mStrSenderMobileNumber
						.matches("^\\+?[0-9][0-9.-]{8,15}[0-9]$"))) {
			showToast(getActivity().getString(R.string.strEmptySenderPhone));
		}

		else if (mStrSenderAddressLine.length() == 0) {
			showToast(getActivity().getString(
					R.string.strEmptySenderAddressLine1));
		} else if (mStrSenderLandmark.length() == 0) {
			showToast(getActivity().getString(R.string.strEmptySenderLandmark));
		} else if ((mStrSenderPinCode.length() == 0)
				|| (!mStrSenderPinCode.matches("^\\d{6}$"))) {
			showToast(getActivity().getString(R.string.strEmptySenderPinCode));
		} else if ((mStrSenderEmail.length() == 0)
				|| (!mStrSenderEmail.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$"))) {
			showToast(getActivity().getString(R.string.strEmptyEmail));
		}

		else {
			// Both records start with two zero ids and carry the stored customerId. That value
			// must be a decimal integer string, because new BigInteger throws
			// NumberFormatException on anything else.
			SdcsSender senderDetails = new SdcsSender(new BigInteger("0"),
					new BigInteger("0"), mStrSenderName, mStrSenderAddressLine,
					mStrSenderLandmark, mStrSenderPinCode, mStrSenderMobileNumber,
					mStrSenderEmail, new BigInteger(
							SdcsCommon.getValueFromAppSharedPreferences(
									getActivity(),
									"customerId")));
			SdcsCommon.setSenderDetails(senderDetails);
			SdcsReceiver receiverDetails = new SdcsReceiver(new BigInteger(
					"0"), new BigInteger("0"), mStrReceiverName,
					mStrReceiverAddressLine, mStrReceiverLandmark,
					mStrReceiverPinCode, mStrReceiverMobileNumber,
					mStrReceiverEmail, new BigInteger(
							SdcsCommon.getValueFromAppSharedPreferences(
									getActivity(),
									"customerId")));
			SdcsCommon.setReceiverDetails(receiverDetails);
			FragmentManager mFragmentManager = getFragmentManager();
			// Moves on only after both records have been stored in SdcsCommon, where the next
			// fragment can read them.
			mFragmentManager
					.beginTransaction()
					.replace(getId(),
							new SdcsApproxWeightCalculationFragment()).commit();
		}
	}

	/**
	 * use to show toast message
	 * 
	 * @param mStrMessage
	 */
	private void showToast(String mStrMessage) {
		Toast.makeText(getActivity(), mStrMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {

		// To check postApiResponse error and pass jsonObject to corresponding
		// method
		if (postApiResponse != null
				&& postApiResponse.optString("error").length() == 0) {

			JSONObject jsonFromServer = postApiResponse
					.optJSONObject("response_from_server");
			// Only an office lookup reply whose result flag is true fills the panel. Any other
			// successful reply goes to NewServerResponse.
			if (currentWebService
					.equals("retrieveOffice")) {

				if (jsonFromServer != null
						&& jsonFromServer.optBoolean("result")) {
					parseOfficesJsonArray(jsonFromServer
							.optJSONArray("offices"));
				}

			} else {
				NewServerResponse(jsonFromServer);
			}
		} else {
			// Reached for a null reply or a non-empty "error"; mContext is the activity saved in
			// onCreateView.
			SdcsUtil.showToast(mContext,
					getResources().getString(R.string.strServerCallError),
					Toast.LENGTH_LONG);
		}
	}

	private void NewServerResponse(JSONObject serverJson) {

	}

	/**
	 * Each non-null office overwrites the same labels, so the last valid entry stays on screen. A
	 * null or empty array leaves the labels unchanged, and missing keys display as empty text.
	 */
	private void parseOfficesJsonArray(JSONArray officesJsonArray) {
		if (officesJsonArray != null) {
			for (int i = 0; i < officesJsonArray.length(); i++) {
				JSONObject officeJson = officesJsonArray.optJSONObject(i);
				if (officeJson != null) {
					String officename = officeJson.optString("office_name")
							.trim();
					_mLblOfficeName.setText(officename);

					String officeAddress = officeJson
							.optString("office_address").trim();
					_mLblPinCodeOfficeAddress.setText(officeAddress);

					String contactDetails = officeJson.optString(
							"office_contact_details").trim();
					_mLblPinCodeContactNumber.setText(contactDetails);

					String availableTime = officeJson.optString(
							"office_available_time").trim();
					_mLblPinCodeContactName.setText(availableTime);

					String landmark = officeJson.optString("office_area_name")
							.trim();
					_mLblPinCodeLandmark.setText(landmark);

				}
			}

		}
	}
}
