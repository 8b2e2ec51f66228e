/*
 * Runs the courier login screen. It checks that phone and password are filled in, posts them to
 * COURIER_LOGIN and, on success, saves the returned profile in shared preferences and opens a
 * screen chosen by the returned type. A forgot-password dialog posts a phone number to FORGETPASS
 * instead. Both requests report to the one postApiResponseGot callback, which routes by the static
 * checkcondition set just before each request starts. The progress bar appears when a login
 * request starts and is hidden again in the reply handlers.
 */
package com.garvonix;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class CourierLoginMenu extends ActionBarActivity implements SdcsPostWebServiceListener {

    Button _mBtnLogin;
    EditText _mTxtRestaurentphoneNumber, mtxtRestaurentPassword;
    private ProgressBar msignIn;
    ActionBar actionBar;
    Button rbbook;
    Button courerbook;

    TextView mgetpass;
    private Context context;
    private String strAddress = "#1,Sample Street,Example Town 000000";
    private static String TAG = "CourierLoginMenu";
    /**
     * Holds the last number typed in the forgot-password dialog, kept as a static string.
     */
    static String getphonenumber = "";
    /**
     * Records which request was sent last. "login" routes the reply to the login handler, and any
     * other value routes it to the forgot-password handler.
     */
    static String checkcondition = "";
    String phonenumber="00";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courier_login);

        // Kept so the server-error toast in postApiResponseGot has a context.
        context = this;

        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        assert actionbar != null;
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.back);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ccff")));
        getSupportActionBar().setIcon(R.drawable.sdcs_logo1);
        getSupportActionBar().setTitle("SDCS Courier Login");


        _mBtnLogin = (Button) findViewById(R.id.btnRestauretLoginMec);
        _mTxtRestaurentphoneNumber = (EditText) findViewById(R.id.txtRestaurentUsernamec);
        mtxtRestaurentPassword = (EditText) findViewById(R.id.txtRestaurentPasswordc);
        mgetpass = (TextView) findViewById(R.id.forgetpassc);
        msignIn = (ProgressBar) findViewById(R.id.login_progressc);
        // Hidden until loginMeBtnTapped starts a request.
        msignIn.setVisibility(View.INVISIBLE);

        _mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginMeBtnTapped();
            }
        });

        mgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inflate the forgot-password prompt view
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(CourierLoginMenu.this);
                // Inflated without a parent because the dialog owns the view; edittextaak inside
                // it holds the number.
                View promptView = layoutInflaterAndroid.inflate(R.layout.input_dialogab, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CourierLoginMenu.this);
                alertDialogBuilder.setView(promptView);

                final EditText editText = (EditText) promptView.findViewById(R.id.edittextaak);
                // setup a dialog window
                alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getphonenumber = "" + editText.getText();
                        if (getphonenumber.equals("")) {
                            Toast.makeText(getApplicationContext(), "Please enter Registered Phone Number!", Toast.LENGTH_SHORT).show();

                        } else
                            servercalltosendpassword(getphonenumber);
                    }
                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                // create an alert dialog
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Shows a contact message in a snackbar; nothing else happens on tap.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "For any problem contact us: +910000000000 /0000000000", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back leaves this screen for CourierLogintypeSelection and finishes this activity so it
        // is not kept behind.
        finish();
        Intent intent = new Intent(this, CourierLogintypeSelection.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }


    public void loginMeBtnTapped() {
        // Both fields are trimmed, so input of only spaces counts as empty. The phone is checked
        // first, so at most one toast shows per tap.
        String mstrPhone = _mTxtRestaurentphoneNumber.getText().toString().trim();
        String mstrPassword = mtxtRestaurentPassword.getText().toString().trim();

        if (mstrPhone.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter Registered Phone number!", Toast.LENGTH_SHORT).show();

        } else if (mstrPassword.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter Password!", Toast.LENGTH_SHORT).show();


        } else {
            // The progress bar is shown before the request; the reply handlers hide it.
            msignIn.setVisibility(View.VISIBLE);
            doBookCourierLogin(mstrPhone, mstrPassword);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, through onBackPressed, and reported as consumed. Other
        // items go to the superclass.
        boolean blnCallSuper = false;

        switch (item.getItemId()) {

            // Navigate up event
            case android.R.id.home:
                onBackPressed();
                blnCallSuper = true;
                break;
        }

        if (!blnCallSuper)
            return super.onOptionsItemSelected(item);

        return blnCallSuper;
    }

    private void doBookCourierLogin(String username, String password) {

        // Set before the request starts so postApiResponseGot sends the reply to
        // handleBookCourierLoginServerResponse.
        checkcondition = "login";

        List<NameValuePair> deliveryApiNameValue = new ArrayList<NameValuePair>();
        deliveryApiNameValue.add(new BasicNameValuePair("userName", username));
        deliveryApiNameValue.add(new BasicNameValuePair("password", password));

        SdcsPostWebServiceAsyncTask sdcsPostWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
                this, deliveryApiNameValue, this);
        sdcsPostWebServiceAsyncTask.execute(SdcsConstants.COURIER_LOGIN);
    }

    private void handleBookCourierLoginServerResponse(JSONObject serverResponse) {

        // When serverResponse is null this method does nothing, so the progress bar stays as it
        // was and no message shows.
        if (serverResponse != null) {
            // optBoolean gives false for a missing or non-boolean "result", which takes the
            // invalid-details branch.
            if (serverResponse.optBoolean("result")) {
                Toast.makeText(getApplicationContext(), " " + serverResponse.optString("message"), Toast.LENGTH_SHORT).show();
                msignIn.setVisibility(View.INVISIBLE);

                // customerId is the key CODclear reads and sends as deliveryBoyId. optString
                // stores an empty string for any missing field, so a partial reply overwrites
                // earlier values with empty ones.
                SdcsCommon.updateSharedPreferences(this, "customerId", serverResponse.optString("userId"));
                SdcsCommon.updateSharedPreferences(this, "customerFullName", serverResponse.optString("name"));
                SdcsCommon.updateSharedPreferences(this, "customerAddress", serverResponse.optString("address"));
                SdcsCommon.updateSharedPreferences(this, "customerMobile", serverResponse.optString("phone"));
                SdcsCommon.updateSharedPreferences(this, "loginlattitude", "" + serverResponse.optString("lat"));
                SdcsCommon.updateSharedPreferences(this, "loginlongittude", "" + serverResponse.optString("long"));
                SdcsCommon.updateSharedPreferences(this, "customerEmail", "" + serverResponse.optString("email"));
                SdcsCommon.updateSharedPreferences(this, "pincode", "" + serverResponse.optString("pincode"));

                SdcsCommon.updateSharedPreferences(this, "mymoney", "" + serverResponse.optString("mymoney"));


                // The type is saved before routing. "1" opens SdcsBookNewCourierFragment and "2"
                // opens AuthenticateBooking, each after finishing this screen. Any other value,
                // such as "" when type is missing, leaves the user here with the success toast
                // shown and preferences already written.
                String customertype = serverResponse.optString("type");

                SdcsCommon.updateSharedPreferences(this, "type", customertype);

                if (customertype.equals("1")&& customertype.length()>0) {
                    finish();
                    startActivity(new Intent(this, SdcsBookNewCourierFragment.class));
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }else if(customertype.equals("2")&& customertype.length()>0){
                    finish();
                    startActivity(new Intent(this, AuthenticateBooking.class));

                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }

            } else {
                msignIn.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Not a valid details for Login!..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        // A transport error or a non-empty "error" value hides the progress bar and shows the
        // generic server error, whichever request was sent.
        if (postApiResponse != null && postApiResponse.optString("error").length() == 0) {
            JSONObject response_from_server = postApiResponse
                    .optJSONObject("response_from_server");
            // Routing depends on the static checkcondition; any value other than "login" goes to
            // the forgot-password handler.
            if (checkcondition.equals("login"))
                handleBookCourierLoginServerResponse(response_from_server);
            else
                handleBookcourierforgetpassword(response_from_server);
        } else {
            msignIn.setVisibility(View.INVISIBLE);
            SdcsUtil.showToast(context, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }

    public void servercalltosendpassword(String getnumber) {

        // Set to a value other than "login" so the reply goes to handleBookcourierforgetpassword.
        checkcondition = "passowrd";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("contactNumber", getnumber));

        SdcsPostWebServiceAsyncTask sdcsPostWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(
                this, nameValuePairs, this);
        sdcsPostWebServiceAsyncTask.execute(SdcsConstants.FORGETPASS);

    }

    public void handleBookcourierforgetpassword(JSONObject serverJsons) {

        if (serverJsons != null) {
            // On success, the number shown comes from the reply's contactNumber field, not from
            // getphonenumber, and a missing field shows as empty text. A false or missing result
            // shows the not-registered dialog, and a null reply shows nothing.
            if (serverJsons.optBoolean("result")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Password has been sent to your mobile number " + serverJsons.optString("contactNumber") + ". Please check your inbox.")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });


                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Phone Number is not registerd. Please check with your registered Phone Number.And try again!.")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });


                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

        }
    }
}
