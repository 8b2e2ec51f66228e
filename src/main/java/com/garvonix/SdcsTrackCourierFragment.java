/*
 * Fragment that looks up a courier by tracking number and fills a details panel with the result.
 * The button click rejects a blank number and otherwise posts the trimmed number to the tracking
 * endpoint. postApiResponseGot unwraps "response_from_server" and passes it to
 * handleTrackingCourierJsonData. That method fills the labels cached in onCreateView and shows the
 * delivery person's details only when the delivery status is "1". onCreateView must run before a
 * reply arrives, because the handler writes to those cached views.
 */
package com.garvonix;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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

public class SdcsTrackCourierFragment extends Fragment implements View.OnClickListener, SdcsPostWebServiceListener {
	
	EditText _mTxtTrackingNumber;
	Button _mBtnTrack;
	private TextView mLblOfficeAddress, mLblSenderAddress, mLblReceiverAddress, mLblDeliveryBoyFullname, mLblDeliveryBoyEmail,
	mLblDeliveryBoyMobile, mLblCurrentPosition, mLblEstimatedTime, mLblStatus;
	private RelativeLayout mDeliveryBoyDetailsContainer;
	private ScrollView mContainerScrollView;
	
	/**
	 * Finds every label and container once and stores them in fields, so the reply handler can
	 * update them without looking them up again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View mTrackCourierView = inflater.inflate(R.layout.fragment_track_courier, container, false);
		_mBtnTrack = (Button) mTrackCourierView.findViewById(R.id.btnTrack);
		_mTxtTrackingNumber = (EditText) mTrackCourierView.findViewById(R.id.txtTrackingNumber);
		// Only this button is registered, which is why onClick does not check which view was
		// clicked.
		_mBtnTrack.setOnClickListener(this);
		mLblOfficeAddress = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingOfficeAddress);
		mLblSenderAddress = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingSenderAddress);
		mLblReceiverAddress = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingReceiverAddress);
		mLblCurrentPosition = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingCurrentPostionAddress);
		mLblEstimatedTime = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingEstimatedTime);
		mLblStatus = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingStatus);
		mDeliveryBoyDetailsContainer = (RelativeLayout) mTrackCourierView.findViewById(R.id.deliveryBoyDetailsPanel);
		mLblDeliveryBoyFullname = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingDeliveryBoyName);
		mLblDeliveryBoyEmail = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingDeliveryBoyEmail);
		mLblDeliveryBoyMobile = (TextView) mTrackCourierView.findViewById(R.id.lblTrackingDeliveryBoyMobile);
		mContainerScrollView = (ScrollView) mTrackCourierView.findViewById(R.id.trackingDetailsScrollView);
		return mTrackCourierView;
		}

	@Override
	public void onClick(View v) {
		// Trimming means a number made only of spaces counts as empty and sends nothing.
		if(_mTxtTrackingNumber.getText().toString().trim().length() == 0) {
			SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strEmptyTrackingNumber), Toast.LENGTH_LONG);
		}
		else {
			getTrackingDetailsFromServer();
		}
	}

	private void getTrackingDetailsFromServer() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The trimmed text is posted, so " AB12 " is sent as "AB12".
		nameValuePairs.add(new BasicNameValuePair("trackingNumber", ""+_mTxtTrackingNumber.getText().toString().trim()));
		SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(getActivity(), nameValuePairs, this);
		postWebServiceAsyncTask.execute(SdcsConstants.TRACK_COURIER);
	}
	
	@Override
	public void postApiResponseGot(JSONObject postApiResponse) {
		// The same wrapper rule as the other screens applies: an empty "error" means the call
		// completed, and a reply without an inner object is dropped silently.
		if(postApiResponse != null && postApiResponse.optString("error").length() == 0) {
			JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
			if(jsonFromServer != null) {
				handleTrackingCourierJsonData(jsonFromServer);
			}
		}
		else {
			SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
		}
	}

	private void handleTrackingCourierJsonData(JSONObject trackingJsonData) {
		if(trackingJsonData != null) {
			// A false or missing "tracking_status" hides the whole details area and shows a toast
			// instead.
			if(trackingJsonData.optBoolean("tracking_status")) {
				
				mContainerScrollView.setVisibility(View.VISIBLE);
				String officeAddress, senderAddress, receiverAddress, deliveryBoyName, deliveryEmailAddress,
				deliveryBoyMobile, currentPositionAddress, deliveryStatus, estimatedTime;
				officeAddress = trackingJsonData.optString("office_address");
				senderAddress = trackingJsonData.optString("sender_address");
				receiverAddress = trackingJsonData.optString("receiver_address");
				currentPositionAddress = trackingJsonData.optString("current_position_address");
				deliveryStatus = trackingJsonData.optString("delivery_status");
				estimatedTime = trackingJsonData.optString("estimated_Time");
				// Empty address and time fields are shown as "-" so their labels never stay blank.
				// The status and the delivery person fields get no such substitute.
				if(officeAddress.length() == 0) {
					officeAddress = "-";
				}
				if(senderAddress.length() == 0) {
					senderAddress = "-";
				}
				if(receiverAddress.length() == 0) {
					receiverAddress = "-";
				}
				if(currentPositionAddress.length() == 0) {
					currentPositionAddress = "-";
				}
				if(estimatedTime.length() == 0) {
					estimatedTime = "-";
				}
				mLblOfficeAddress.setText(officeAddress);
				mLblSenderAddress.setText(senderAddress);
				mLblReceiverAddress.setText(receiverAddress);
				mLblEstimatedTime.setText(estimatedTime);
				mLblCurrentPosition.setText(currentPositionAddress);
				
				// Only "1" counts as in progress; any other value, including an empty one, reads
				// as not yet dispatched.
				if(deliveryStatus.equals("1")) {
					mDeliveryBoyDetailsContainer.setVisibility(View.VISIBLE);
					mLblStatus.setText("Transaction In Progress");
					deliveryBoyName = trackingJsonData.optString("delivery_boy_full_name");
					deliveryEmailAddress = trackingJsonData.optString("delivery_boy_email");
					deliveryBoyMobile = trackingJsonData.optString("delivery_boy_mobile_number");
					mLblDeliveryBoyFullname.setText(deliveryBoyName);
					mLblDeliveryBoyEmail.setText(deliveryEmailAddress);
					mLblDeliveryBoyMobile.setText(deliveryBoyMobile);
				}
				else {
					// Hiding the panel clears details left over from an earlier in-progress
					// lookup, because those labels are not reset.
					mDeliveryBoyDetailsContainer.setVisibility(View.GONE);
					mLblStatus.setText("Not yet dispatched");
				}
			}
			else {
				mContainerScrollView.setVisibility(View.GONE);
				SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strCouldNotGetTrackig), Toast.LENGTH_LONG);
			}
		}
	}
}
