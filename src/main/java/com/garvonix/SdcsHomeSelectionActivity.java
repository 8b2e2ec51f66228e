/*
 * Restaurant login screen: it checks that both fields are filled, posts the phone number and
 * password to the login endpoint, and on success stores the returned profile in shared preferences
 * before moving on to SdcsBookNewCourierFragment. The forgot-password link opens a dialog that
 * posts an entered phone number to a second endpoint. Both requests report back through the single
 * postApiResponseGot callback. That callback uses the static checkcondition value, set just before
 * each request, to pick the handler. Back or Up leaves for OptionSelectionMenu.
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

public class SdcsHomeSelectionActivity extends ActionBarActivity implements SdcsPostWebServiceListener
{
    private static String TAG = "SdcsHomeSelectionActivity";

    Button courerbook;

    ActionBar actionBar;
    private Context context;
    private String strAddress = "No. 1, Example Street, Sample Town 000000";
    private ProgressBar msignIn;
    Button rbbook;
    TextView mgetpass;
     /**
      * Static, so the last number entered for a forgotten password is shared by every instance of
      * this screen and outlives it. It is written only by the dialog's OK button.
      */
     static String getphonenumber="";
    /**
     * Static marker of the most recent request: "login" routes the next reply to the login
     * handler, and any other value routes it to the forgot-password handler. A reply is routed by
     * the value held when it arrives, not by the request that produced it.
     */
    static String checkcondition="";
    EditText mtxtRestaurentPassword;
    Button _mBtnLogin;

    EditText _mTxtRestaurentphoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_selection);
        context = this;

        //action bar code
        android.support.v7.app.ActionBar actionBar=getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setIcon(R.drawable.sdcs_logo1);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ccff")));
        getSupportActionBar().setTitle("SDCS Restaurant Login");

        _mBtnLogin = (Button) findViewById(R.id.btnRestauretLoginMe);
        _mTxtRestaurentphoneNumber = (EditText) findViewById(R.id.txtRestaurentUsername);
        mtxtRestaurentPassword = (EditText) findViewById(R.id.txtRestaurentPassword);
        mgetpass = (TextView) findViewById(R.id.forgetpass);
        msignIn = (ProgressBar) findViewById(R.id.login_progress);
        // Hidden until a login request is sent. The login handler's two branches and the error
        // path in postApiResponseGot hide it again.
        msignIn.setVisibility(View.INVISIBLE);
        // login button click event
        _mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 loginMeBtnTapped();
            }
        });
        mgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               LayoutInflater li = LayoutInflater.from(SdcsHomeSelectionActivity.this);
              View promptsView = li.inflate(R.layout.input_dialogab, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SdcsHomeSelectionActivity.this);

                // set the phone number prompt layout to the alertdialog builder
                alertDialogBuilder.setView(promptsView);

                final EditText editText = (EditText) promptsView
                        .findViewById(R.id.edittextaak);
                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    // getText() returns an Editable, and concatenating it with ""
                                    // turns it into a String. The text is not trimmed, so a number
                                    // made only of spaces passes the empty check and is sent.
                                    public void onClick(DialogInterface dialog,int id) {
                                        // get the entered phone number


                                          getphonenumber=editText.getText()+"";

                                          // An empty entry only shows a toast. The button still
                                          // closes the dialog, so the user has to tap the link
                                          // again.
                                          if(getphonenumber.equals(""))
                                           {
                                           Toast.makeText(getApplicationContext(),"Please enter Registered Phone Number!", Toast.LENGTH_SHORT).show();
                                           }
                                        else {

                                               servercalltosendpassword(getphonenumber);
                                           }


                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alert = alertDialogBuilder.create();

                // show it
                alert.show();


            }
        });

    }

    @Override
    public void onBackPressed()
    {
        finish();
        Intent intent = new Intent(this, OptionSelectionMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    public void loginMeBtnTapped() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String mstrPhone = _mTxtRestaurentphoneNumber.getText().toString().trim();
        String mstrPassword = mtxtRestaurentPassword.getText().toString().trim();
        // The first field is checked before the password, so one tap shows at most one toast, even
        // when both fields are empty.
        if (mstrPhone.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter Restaurant Name!", Toast.LENGTH_SHORT).show();
        }
        else if (mstrPassword.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter Password!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The progress bar stays visible until a reply is handled. It is not hidden again if
            // the login handler receives a null server object.
            msignIn.setVisibility(View.VISIBLE);
            doBookCourierLogin(mstrPhone,mstrPassword);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The Home/Up button behaves like the back button
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Calls web service to authenticate a restaurant's credentials
     */
    private void doBookCourierLogin(String username, String password)
    {
        // Has to be set before execute, so that the reply is routed to
        // handleBookCourierLoginServerResponse.
        checkcondition="login";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("contactNumber", username));
        nameValuePairs.add(new BasicNameValuePair("Password", password));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this, nameValuePairs, this);
        postWebServiceAsyncTask.execute(SdcsConstants.RESTAURENT_LOGIN);
    }

    /**
     * Handle Login server response
     */
    private void handleBookCourierLoginServerResponse(JSONObject serverJson) {
        // A null object does nothing here: no message appears and the progress bar keeps spinning.
        if (serverJson != null) {
            if(serverJson.optBoolean("result"))
            {
                msignIn.setVisibility(View.INVISIBLE);
                // customerId is the key SdcsHandtohand reads and sends as restaurantId. Each
                // successful login overwrites the values stored by an earlier one.
                SdcsCommon.updateSharedPreferences(this, "customerId", serverJson.optString("user_id"));
                SdcsCommon.updateSharedPreferences(this, "customerFullName",serverJson.optString("full_name"));
                SdcsCommon.updateSharedPreferences(this, "customerEmail", serverJson.optString("email"));
                SdcsCommon.updateSharedPreferences(this, "customerAddress", serverJson.optString("address"));
                SdcsCommon.updateSharedPreferences(this, "customerMobile", serverJson.optString("mobile"));
                SdcsCommon.updateSharedPreferences(this, "loginlattitude",""+serverJson.optString("lat"));
                SdcsCommon.updateSharedPreferences(this, "loginlongittude", ""+serverJson.optString("long"));
                SdcsCommon.updateSharedPreferences(this, "type","1");
                // Finishing first means the login screen is not left beneath the next one in the
                // back stack.
                finish();
                startActivity(new Intent(this, SdcsBookNewCourierFragment.class));
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

            }
            else
            {
                msignIn.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Please provide valid user name and password!..", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse)
    {
        // optString gives an empty string when error is absent, so a null reply or any error text
        // goes to the failure branch. That branch hides the progress bar whichever request was
        // made.
        if ((postApiResponse != null) && (postApiResponse.optString("error").length() == 0))
        {
            JSONObject loginApiResponse = postApiResponse.optJSONObject("response_from_server");
            // Any value other than "login" routes to the forgot-password handler, including the
            // "passowrd" set by servercalltosendpassword and the initial empty string.
            if(checkcondition.equals("login"))
            {
                handleBookCourierLoginServerResponse(loginApiResponse);
            }
            else
            {
                handleBookcourierforgetpassword(loginApiResponse);
            }
        }
        else
        {
            msignIn.setVisibility(View.INVISIBLE);
            SdcsUtil.showToast(context, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }
    public void servercalltosendpassword(String getnumber)
    {
        // Moves the marker away from "login" before the request, so postApiResponseGot sends the
        // reply to handleBookcourierforgetpassword. No progress bar is shown for this request.
        checkcondition="passowrd";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("contactNumber",getnumber));
        SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this, nameValuePairs, this);
        postWebServiceAsyncTask.execute(SdcsConstants.FORGETPASSWORD);
    }
    public void handleBookcourierforgetpassword(JSONObject serverJsons)
    {
        // A null server object shows nothing. The success dialog takes the number from the
        // server's contactNumber field, not from the text typed into the dialog.
        if (serverJsons != null)
        {
            if(serverJsons.optBoolean("result"))
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // Setting Dialog Message
                alertDialogBuilder.setMessage("Password has been sent to your mobile number "+serverJsons.optString("contactNumber")+". Please check your inbox.").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {

                        dialog.cancel();
                    }
                });

                // Showing Alert Message
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            else
            {
                // Reached when result is false or missing, since optBoolean then gives false.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // Setting Dialog Message
                alertDialogBuilder.setMessage("Phone Number is not registerd. Please check with your registered Phone Number.And try again!.").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();

                            }
                        });

                // Showing Alert Message
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }


        }
    }
}
