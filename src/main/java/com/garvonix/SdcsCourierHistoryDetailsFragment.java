/*
 * Shows one courier booking, the one stored as the selected history, and lets it be moved to
 * another office. onCreateView only looks up the views; onViewCreated then fills them from the
 * stored history and shows the change office button only when the "historyFor" preference is
 * "forChangingOffice". Filling the views also writes the booking id to "courierIdOfChangeOffice",
 * which the office browser reads when it sends its change request. The button swaps this screen
 * for the office browser, where, under the same preference, a tapped office becomes a
 * change-office request.
 */
package com.garvonix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvonix.model.SdcsHistory;
import com.garvonix.util.SdcsCommon;

public class SdcsCourierHistoryDetailsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Each label is filled once in showSelectedHistoryDetails and is not updated afterwards.
	 */
	private TextView mLblCourierContent;
	private TextView _mLblOfficeName,_mLblOfficeAddress;
	private TextView _mLblSenderName,_mLblSenderAddress,_mLblSenderemail,_mLblSenderContactNumber,_mLblSenderLandmark,_mLblSenderpincode;
	private TextView _mLblRecieverName,_mLblRecieverAddress,_mLblRecieverEmail,_mLblRecieverContactNumber,_mLblRecieverLandmark,_mLblRecieverPincode;
	private TextView _mlblBookingid,_mLblDateofBooking,_mlblDeliveryTaken;
	/**
	 * Given a click listener only when it is made visible.
	 */
	private Button mBtnChangeOffice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container.
		View mCourierHistorydetailsView = inflater.inflate(
				R.layout.fragment_history_ditails, container, false);
		// Courier Content.
		mLblCourierContent = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblCourierContent);
		// Office Details.
		_mLblOfficeName = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblHistoryOfficeName);
		_mLblOfficeAddress = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblHistoryOfficeAddress);
		// Booking details.
		_mlblBookingid = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblBookingid);
		_mLblSenderName = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblSenderName);
		_mLblSenderAddress = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblSenderAddress);
		_mLblSenderemail = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblSenderEmail);
		_mLblSenderContactNumber = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblSenderContactNumber);
		_mLblSenderLandmark = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblSenderLandmark);
		_mLblSenderpincode = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblSenderpincode);
		// Reciever details.
		_mLblRecieverName = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblRecieverName);
		_mLblRecieverAddress = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblRecieverAddress);
		_mLblRecieverEmail = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblRecieveremail);
		_mLblRecieverContactNumber = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblRecieverContactNumber);
		_mLblRecieverLandmark = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblRecieverLandmark);
		_mLblRecieverPincode = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblRecieverPincode);
		// Delivery details.
		_mlblDeliveryTaken = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblDeliveryTaken);
		_mLblDateofBooking = (TextView)mCourierHistorydetailsView.findViewById(R.id.lblDateofBooking);
		// Change Office Button.
		mBtnChangeOffice = (Button)mCourierHistorydetailsView.findViewById(R.id.btnChangeOffice);
		// The views are found here but filled in onViewCreated, which runs after this returns.
		return mCourierHistorydetailsView;
	}

	@Override
	public void onViewCreated(View view,	Bundle savedInstanceState)
	{
		// The lookups from onCreateView have run by now, so the labels can be written.
		super.onViewCreated(view, savedInstanceState);
		// setting values to text views.
		showSelectedHistoryDetails();
		// Change Office option is shown only when history was opened for changing the office.
		String historyFor = SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "historyFor");
		// A null or different value hides the button and leaves it without a listener, so onClick
		// is never reached from it.
		if(historyFor != null && ( historyFor.equals("forChangingOffice") ) )
		{
			mBtnChangeOffice.setVisibility(View.VISIBLE);
			mBtnChangeOffice.setOnClickListener(this);
		}
		else
		{
			mBtnChangeOffice.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view)
	{
		// Only the change office button registers this listener, so other ids fall through and do
		// nothing.
		switch (view.getId())
		{
		case R.id.btnChangeOffice:
			changeOfficeBtnClicked();
			break;
		}
	}

	/**
	 * The fragment removes itself and then replaces the container's contents with the office
	 * browser, in two separate transactions.
	 */
	private void changeOfficeBtnClicked()
	{
		// Removing current fragment.
		getActivity().getFragmentManager().beginTransaction().remove(this).commit();
		// Loading Offices Fragment.
		FragmentManager mFragmentManager = getFragmentManager();
		// The new office browser reads the same "historyFor" value, so its taps ask to change this
		// booking's office.
		mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, new SdcsBrowseOfficesFragment()).commit();
	}

	private void showSelectedHistoryDetails()
	{
		// The selected history is read from SdcsCommon, where another screen stores it before
		// opening this one.
		SdcsHistory mSelectedHistory = SdcsCommon.getSdcsSelectedHistory();
		// setting the booking id to the shared preferences for later use (to change the office).
		SdcsCommon.updateSharedPreferences(getActivity(), "courierIdOfChangeOffice", ""+mSelectedHistory.mStrBookingId);
		// courier content.
		mLblCourierContent.setText((mSelectedHistory.mStrCourierContent));
		// office details.
		_mLblOfficeName.setText("Name: "+mSelectedHistory.mStrOfficeName);
		// Each label gets a fixed prefix before its value; a null field would show as the word
		// null after the prefix.
		_mLblOfficeAddress.setText("Address: "+mSelectedHistory.mStrOfficeAddress);

		// Sender details.
		// Sender name.
		_mLblSenderName.setText("Name: "+mSelectedHistory.mStrSenderName);
		_mLblSenderAddress.setText("Address: "+mSelectedHistory.mStrSenderAddress);
		_mLblSenderemail.setText("Email: "+mSelectedHistory.mStrSenderemail);
		_mLblSenderContactNumber.setText("Mobile Number: "+mSelectedHistory.mStrSenderPhone);
		_mLblSenderLandmark.setText("Landmark: "+mSelectedHistory.mStrSenderLandmark);
		_mLblSenderpincode.setText("Pin code: "+mSelectedHistory.mStrSenderPinCode);
		// Reciever details.
		// Reciever name.
		_mLblRecieverName.setText("Name: "+mSelectedHistory.mStrRecieverName);
		_mLblRecieverAddress.setText("Address: "+mSelectedHistory.mStrRecieverAddress);
		_mLblRecieverEmail.setText("Email: "+mSelectedHistory.mStrRecieverMail);
		_mLblRecieverContactNumber.setText("Mobile Number: "+mSelectedHistory.mStrRecieverPhone);
		_mLblRecieverLandmark.setText("Landmark: "+mSelectedHistory.mStrRecieverLandmark);
		_mLblRecieverPincode.setText("Pin code: "+mSelectedHistory.mStrRecieverPinCode);
		// Booking details.
		// Booking Id.
		_mlblBookingid.setText("booking id:"+mSelectedHistory.mStrBookingId);
		// The booking date is shown as stored, with no label, and the status below is shown the
		// same way.
		_mLblDateofBooking.setText(mSelectedHistory.mStrDateofbooking);
		// Delivery details.
		_mlblDeliveryTaken.setText((mSelectedHistory.mStrStatus));
	}
}
