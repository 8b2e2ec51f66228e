/*
 * Cancels a courier booking by its tracking number. A button click checks the field, a Yes/No
 * dialog asks for confirmation, and Yes posts the trimmed number through the async task. The
 * task's JSON reply comes back to postApiResponseGot, which passes the server payload to
 * handleCancellationCourierJsonData to pick a success, already-dispatched or failure toast. No
 * state is kept besides the two views.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class SdcsCancelCourierFragment extends Fragment implements View.OnClickListener, SdcsPostWebServiceListener
{
    /**
     * Both views are bound in onCreateView, and the field is read again when the dialog's Yes
     * sends the request.
     */
    Button _mBtnCancel;
    EditText _mTxtTrackingNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View mTrackCourierView = inflater.inflate(
                R.layout.fragment_quick_cancellation, container, false);
        _mBtnCancel = (Button)mTrackCourierView.findViewById(R.id.btnCancel);
        _mTxtTrackingNumber = (EditText)mTrackCourierView.findViewById(R.id.txtCancelTrackingNumber);
        _mBtnCancel.setOnClickListener(this);
        return mTrackCourierView;
    }

    @Override
    public void onClick(View v)
    {
        // The text is trimmed first, so a field of only spaces shows the empty tracking number
        // toast and no dialog.
        if(_mTxtTrackingNumber.getText().toString().trim().length() != 0)
        {
            showCancelConfirmation();
        }
        else
        {
            SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strEmptyTrackingNumber), Toast.LENGTH_LONG);
        }
    }

    private void showCancelConfirmation()
    {
        new AlertDialog.Builder(getActivity())
        .setTitle(getResources().getString(R.string.strCancelCourier))
        .setMessage(getResources().getString(R.string.strCancelCourierConfirmMsg))
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // ok
                sendCancelRequestToServer();
            }
        })
        .setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // cancelled. do nothing...!
            }
        }).show();
    }

    private void sendCancelRequestToServer()
    {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The field is read again at send time, so the number sent is whatever the field holds
        // when Yes is pressed.
        nameValuePairs.add(new BasicNameValuePair("trackingNumber", ""+_mTxtTrackingNumber.getText().toString().trim()));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(getActivity(), nameValuePairs, this);
        postWebServiceAsyncTask.execute(SdcsConstants.CANCEL_COURIER);
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse)
    {
        // An empty or missing error value counts as success; a missing payload then ends without
        // any toast.
        if(postApiResponse != null && postApiResponse.optString("error").length() == 0)
        {
            JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
            if(jsonFromServer != null)
            {
                handleCancellationCourierJsonData(jsonFromServer);
            }
        }
        else
        {
            SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }

    private void handleCancellationCourierJsonData(JSONObject cancellationJsonData)
    {
        if(cancellationJsonData != null)
        {
            // Missing flags read as false through optBoolean, so a payload without
            // cancellation_status or dispatched_already shows the generic failure toast.
            boolean isCancellationSuccess = cancellationJsonData.optBoolean("cancellation_status");
            if(isCancellationSuccess)
            {
                SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strCancelSuccess), Toast.LENGTH_LONG);
            }
            else
            {
                // dispatched_already is checked only after a failed cancellation, to tell the user
                // why it failed.
                boolean isDispatchedAlready = cancellationJsonData.optBoolean("dispatched_already");
                if(isDispatchedAlready)
                {
                    SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strAlreadyDispatched), Toast.LENGTH_LONG);
                }
                else
                {
                    SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strCancelFailed), Toast.LENGTH_LONG);
                }
            }
        }
        else
        {
            // Reached only with a null argument, which postApiResponseGot never passes because it
            // checks for null first.
            SdcsUtil.showToast(getActivity(), getResources().getString(R.string.strCancelFailed), Toast.LENGTH_LONG);
        }
    }

}
