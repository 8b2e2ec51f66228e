/*
 * Shows the offices found for a typed pin code in a list, and lets a tap either pick an office for
 * a new booking or move an existing booking to that office. A search click posts the pin code
 * through the async task, and the reply comes back to postApiResponseGot, which uses the
 * currentApi field to tell an office list from a change-office result. The parsed offices are kept
 * in a list so that a tapped row's position maps back to its office. The "historyFor" preference,
 * written by other screens, decides which of the two paths a tap takes. Location updates are
 * requested while the view is set up and removed in onDestroyView, but the locations received are
 * only logged.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.adapter.SdcsNearOfficesListAdapter;
import com.garvonix.model.SdcsMarker;
import com.garvonix.model.SdcsOffice;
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

public class SdcsBrowseOfficesFragment extends Fragment implements AdapterView.OnItemClickListener, LocationListener, SdcsPostWebServiceListener, View.OnClickListener
{
    /**
     * Taken from getActivity() at the end of onCreateView; it is the context given to each async
     * request and to the server-error toast, while the location and dialog code call getActivity()
     * directly.
     */
    private Context mContext;
    private ListView _mLstNearOffices;
    private LocationManager mLocationManager;
    private String mLocationProvider;
    private EditText mTxtPinCode;
    private Button mBtnSearch;
    private TextView _mLblWelcomeMsg, mLblEmptyOffices;
    /**
     * Rebuilt from each office list reply and handed to the adapter as is, so a tapped row's
     * position indexes straight into it.
     */
    private List<SdcsOffice> mNearOffices;
    /**
     * Either "loadOffices" or "changeOffice", written just before a request is sent and read when
     * a reply arrives; one field serves both requests, so each reply is routed by whichever
     * request was started last.
     */
    private String currentApi;
    /**
     * Office id of the tapped row, held from the tap until the Yes button of the confirmation
     * dialog sends it.
     */
    private int mNewOfficeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View mNearOfficesView = inflater.inflate(
                R.layout.fragment_near_offices_list, container, false);
        _mLstNearOffices = (ListView)mNearOfficesView.findViewById(R.id.lstNearOffices);
        _mLstNearOffices.setOnItemClickListener(this);
        mTxtPinCode = (EditText)mNearOfficesView.findViewById(R.id.txtSearch);
        // Search Button.
        mBtnSearch = (Button)mNearOfficesView.findViewById(R.id.btnSearchOffice);
        mBtnSearch.setOnClickListener(this);
        // Welcome Message.
        _mLblWelcomeMsg = (TextView)mNearOfficesView.findViewById(R.id.lblWelcome);
        // An empty or missing username falls back to the generic greeting.
        String mStrUsername = SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "username");
        if(mStrUsername != null && mStrUsername.length() != 0)
        {
            _mLblWelcomeMsg.setText("Welcome "+mStrUsername);
        }
        else
        {
            _mLblWelcomeMsg.setText("Welcome to SDCS");
        }
        // Empty Offices label.
        mLblEmptyOffices = (TextView)mNearOfficesView.findViewById(R.id.lblEmptyOffices);
        // The list stays hidden until a search reply carries offices.
        mLblEmptyOffices.setVisibility(View.VISIBLE); // Default.
        _mLstNearOffices.setVisibility(View.GONE);
        // Trying to get the current location...
        initLocationManager();
        mContext = getActivity();
        return mNearOfficesView;
    }

    @Override
    public void onViewCreated(View view,	Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initLocationManager();
    }

    private void initLocationManager()
    {
        // With an empty Criteria and enabledOnly false, getBestProvider may name a provider that
        // is switched off; it returns null when the device has none.
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Getting Criteria.
        Criteria criteria = new Criteria();
        // Finding Best provider.
        mLocationProvider = mLocationManager.getBestProvider(criteria, false);
        // A null or empty provider name skips both the cached fix and the update request and only
        // warns the user.
        if(mLocationProvider != null && !(mLocationProvider.equals("")))
        {
            // Getting the Last Known Location (Cached Location).
            Location location = mLocationManager.getLastKnownLocation(mLocationProvider);
            // Request updates with no minimum time and a minimum distance of 1 meter.
            mLocationManager.requestLocationUpdates(mLocationProvider, 0, 1, this);
            // getLastKnownLocation returns null when no fix is cached; a cached fix is passed to
            // onLocationChanged so it is handled the same way as a fresh update.
            if(location != null)
            {
                onLocationChanged(location);
            }
        }
        else
        {
            SdcsUtil.showToast(getActivity(), "No Provider Found", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Updates were requested with this fragment as the listener in initLocationManager, so
        // they are removed here.
        super.onDestroyView();
        // The updates asked for with the view end with it.
        mLocationManager.removeUpdates(this);
    }

    /**
     * Each value is turned into text by concatenation, so a null argument would be sent as the
     * word null, and the district goes out under the key cityName. Example: the search button
     * passes pinCode "560001" with empty area and district, giving pinCode=560001, areaName= and
     * cityName=.
     */
    private void loadOfficesFromServer(String pinCode, String areaName, String districtName)
    {
        currentApi = "loadOffices";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("pinCode", ""+pinCode));
        nameValuePairs.add(new BasicNameValuePair("areaName", ""+areaName));
        nameValuePairs.add(new BasicNameValuePair("cityName", ""+districtName));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(mContext, nameValuePairs, this);
        // The task runs in the background and hands its JSON result to postApiResponseGot on this
        // fragment.
        postWebServiceAsyncTask.execute(SdcsConstants.NEAR_OFFICES_URL);
    }

    private void parseAllOfficesJsonArray(JSONArray officesData)
    {
        // The list is shown before the array is checked, so a null array leaves whatever adapter
        // was set last on view.
        mLblEmptyOffices.setVisibility(View.GONE);
        _mLstNearOffices.setVisibility(View.VISIBLE);
        if(officesData != null)
        {
            mNearOffices = new ArrayList<>();
            for( int index=0; index<officesData.length(); index++)
            {
                // optJSONObject yields null for entries that are not objects, and those entries
                // are skipped.
                JSONObject officeJson = officesData.optJSONObject(index);
                if(officeJson != null)
                {
                    // contact details.
                    String[] contactDetailsSplit = (officeJson.optString("office_contact_details")).split("-");
                    // The contact field is split on "-" and used only when it yields exactly two
                    // parts. Example: "Clerk - 12345" gives "Clerk " and " 12345", trimmed below
                    // to "Clerk" and "12345"; "A-B-123" gives three parts and a missing field
                    // gives one, and both leave name and number empty.
                    String contactName ="";
                    String contactNumber = "";
                    if(contactDetailsSplit != null && contactDetailsSplit.length == 2)
                    {
                        if(contactDetailsSplit[0] != null)
                        {
                            contactName = contactDetailsSplit[0];
                        }
                        if(contactDetailsSplit[1] != null)
                        {
                            contactNumber = contactDetailsSplit[1];
                        }
                    }
                    // Every display string already carries its label, so the adapter can show it
                    // as given; a missing office_id reads as 0 through optInt.
                    SdcsOffice office = new SdcsOffice(
                            officeJson.optInt("office_id"),
                            "Office Name: "+(officeJson.optString("office_name")).trim(),
                            "Address: "+(officeJson.optString("office_address")).trim(),
                            "Contact Name: "+contactName.trim(),
                            "Contact Phone: "+contactNumber.trim(),
                            "Area Name: "+(officeJson.optString("office_area_name")).trim());
                    mNearOffices.add(office);
                }
            }
            // A new adapter is set on each reply, replacing the rows of any earlier search.
            showNearOffices(mNearOffices);
        }
    }

    private void showNearOffices(List<SdcsOffice> offices)
    {
        SdcsNearOfficesListAdapter mNearOfficesListAdapter = new SdcsNearOfficesListAdapter(getActivity(), offices);
        _mLstNearOffices.setAdapter(mNearOfficesListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Only the value "forChangingOffice" sends the tap down the change-office path; null or
        // any other value starts a new booking with the tapped office.
        String historyFor = SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "historyFor");
        if(historyFor != null && ( historyFor.equals("forChangingOffice") ) )
        {
            // The id is kept in a field because the dialog's button handler runs later and sends
            // it from there.
            mNewOfficeId = mNearOffices.get(position).mOfficeId;
            showChangeOfficeConfirmDialog();
        }
        else
        {
            // Stored for the next fragment to read; the office id also goes where the next
            // screens read it, the marker title.
            SdcsCommon.setSdcsSelectedOffice(mNearOffices.get(position));
            new SdcsMarker().setTitle("" + mNearOffices.get(position).mOfficeId);
            // A current view of "deliverBoyView" opens the pin codes screen; any other stored
            // value opens the new courier address screen.
            String currentView = SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "currentAppView");
            FragmentManager mFragmentManager = getFragmentManager();
            if (currentView.equals("deliverBoyView")) {
                mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, new SdcsPinCodesFragment()).commit();
            } else {
                mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, new SdcsNewCourierAddressFragment()).commit();
            }
        }
    }

    /**
     * Both the cached fix from initLocationManager and later updates end here, and each is only
     * logged.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        Log.d("onLocationChanged", "onLocationChanged");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("onStatusChanged", "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("onProviderEnabled", "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("onProviderDisabled", "onProviderDisabled");
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse)
    {
        // optString gives an empty string when the key is missing, so a reply with no error key
        // counts as success.
        if(postApiResponse != null && postApiResponse.optString("error").length() == 0)
        {
            JSONObject officesApiResponseJson = postApiResponse.optJSONObject("response_from_server");

            // The currentApi value set by the last request decides how the payload is read.
            if(currentApi.equals("changeOffice")) // Change Office.
            {
                parseChangeOfficeApiResponse(officesApiResponseJson);
            }
            else
            {
                // Load Offices.
                if(officesApiResponseJson != null && officesApiResponseJson.optBoolean("result_available"))
                {
                    parseAllOfficesJsonArray(officesApiResponseJson.optJSONArray("offices"));
                }
                else
                {
                    mLblEmptyOffices.setVisibility(View.VISIBLE);
                    _mLstNearOffices.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // A null reply or a non-empty error value lands here.
            SdcsUtil.showToast(mContext, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Trimming makes input of only spaces count as empty, and an empty field returns without a
        // request or a keyboard change.
        String pinCode = mTxtPinCode.getText().toString().trim();
        if(pinCode == null || pinCode.length() == 0)
        {
            return;
        }
        // Hiding the Keyboard.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is closed through the window token of this fragment's view before the
        // search starts.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        // search pin code passing areaname and districtname as empty.
        loadOfficesFromServer(pinCode, "", "");
    }

    private void showChangeOfficeConfirmDialog()
    {
        new AlertDialog.Builder(getActivity())
        .setTitle(getResources().getString(R.string.strChangeOfficeConfirmTitle))
        .setMessage(getResources().getString(R.string.strChangeOfficeConfirmMsg))
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // currentApi is set before the request so that its reply is read as a
                // change-office result.
                currentApi = "changeOffice";
                sendChangeOfficeRequestToServer();
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        }).show();
    }

    private void parseChangeOfficeApiResponse(JSONObject responseJson)
    {
        // A reply with no payload ends here without any toast.
        if(responseJson == null)
        {
           return;
        }
        // A missing result key reads as false and shows the failure toast.
        boolean isSuccess = responseJson.optBoolean("result");
        if(isSuccess)
        {
            SdcsUtil.showToast(getActivity(), "Office changed successfully...!", Toast.LENGTH_LONG);
            getFragmentManager();
        }
        else
        {
            SdcsUtil.showToast(getActivity(), "Could not change office. Please try again...!", Toast.LENGTH_LONG);
        }
    }

    private void sendChangeOfficeRequestToServer()
    {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The booking id comes from "courierIdOfChangeOffice", which the history details screen
        // writes when it shows a booking; the office id is the one held from the tap.
        nameValuePairs.add(new BasicNameValuePair("bookingId", SdcsCommon.getValueFromAppSharedPreferences(getActivity(), "courierIdOfChangeOffice")));
        nameValuePairs.add(new BasicNameValuePair("officeId", ""+mNewOfficeId));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(mContext, nameValuePairs, this);
        postWebServiceAsyncTask.execute(SdcsConstants.CNANGE_OFFICE);
    }
}
