/*
 * Runs a two-step cancellation of a courier booking. The user enters a tracking number and a
 * reason, and the information call returns a refund amount and a payment id. An OTP dialog then
 * starts a refund post on a background thread, which parses the XML reply into fields. If the
 * gateway reports SUCCESS with the same payment id, a confirmation call follows. Both server calls
 * share the postApiResponseGot callback, and the apiCall field decides which handler gets the
 * reply, so it must be set before each execute.
 */
package com.garvonix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsConstants;
import com.garvonix.util.SdcsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LoginCourierCancellation extends ActionBarActivity implements SdcsPostWebServiceListener {
    private static String defaultReferenceNumber = "00.00";
    private static Double referenceFinalAmount = 0.0;

    Spinner reason_spinnera;
    private String[] states;
    EditText trackingnumbercl;
    TextView totalamountl, bookingidconfirmationl;
    Button btncancelllationl, btnconfirmcancellationl;
    ArrayList<HashMap<String, String>> customPostParameters;

    /**
     * Routes replies in postApiResponseGot. "information" is set by servercallforcancelling and
     * "confirmation" by checkstatusofPaymentgateway; any other value gives only the generic error
     * toast.
     */
    String apiCall = "0";

    /**
     * Holds the selected reason position as text. "0" is the first spinner entry, which both
     * validation methods treat as no reason chosen.
     */
    String statusCheck = "0";
    LinearLayout secondlayoutl;
    ProgressBar cancelprogressl;

    /**
     * Holds booking data carried from the information reply into the refund post. A tracking
     * number of "0" is treated the same as an empty one.
     */
    String trackingNumber = "0";
    String totalAmount = "0";
    String paymentId = "0";
    /**
     * These fields are filled from the attributes of the refund reply's output element on the
     * background thread. checkstatusofPaymentgateway then reads them on the UI thread; an absent
     * attribute yields an empty string.
     */
    String error = "";
    String errorCode = "";
    String response = "";
    String transactionId = "";
    String paymentIdResult = "";
    String amount = "";
    String dateTime = "";
    String mode = "";
    String referenceNumber = "";
    String transactionType = "";
    String status = "";
    /**
     * Replaced by the code typed into the OTP dialog before postData sends it.
     */
    String otpvalidation = "can123";

    final StringBuilder sb = new StringBuilder();

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.login_courier_cancellation );

        reason_spinnera = ( Spinner ) findViewById( R.id.reason_spinnera );
        states = getResources().getStringArray( R.array.logincancel );

        trackingnumbercl = ( EditText ) findViewById( R.id.trackingnumbercl );
        totalamountl = ( TextView ) findViewById( R.id.totalamountl );
        bookingidconfirmationl = ( TextView ) findViewById( R.id.bookingidconfirmationl );
        btncancelllationl = ( Button ) findViewById( R.id.btncancelllationl );
        secondlayoutl = ( LinearLayout ) findViewById( R.id.secondlayoutl );
        cancelprogressl = ( ProgressBar ) findViewById( R.id.cancelprogressl );
        secondlayoutl.setVisibility( View.INVISIBLE );
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>( LoginCourierCancellation.this, android.R.layout.simple_spinner_item, states );
        dataAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        reason_spinnera.setAdapter( dataAdapter );
        reason_spinnera.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
                // Stores the position as a string; for example, picking the third entry gives "2".
                statusCheck = "" + reason_spinnera.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected( AdapterView<?> arg0 ) {
            }
        } );

        btncancelllationl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View arg0 ) {
                servercallforcancelling();

            }

        } );

        // With home-as-up enabled, the action bar's home item reaches onOptionsItemSelected, which
        // sends it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setTitle( "SDCS Cancellation" );
        getSupportActionBar().setIcon( R.drawable.sdcs_logo1 );
        getSupportActionBar().setHomeButtonEnabled( true );

        getSupportActionBar().setBackgroundDrawable( new ColorDrawable( Color.parseColor( "#14C1C1" ) ) );

    }

     /**
      * Validates the inputs, then starts the information request. Its reply arrives later in
      * postApiResponseGot, not here.
      */
     public void servercallforcancelling(){
        // Concatenating with "" turns the Editable into a String, so an empty field gives "" and
        // fails the first check.
        trackingNumber =""+ trackingnumbercl.getText();
        if(trackingNumber.equals("0")|| trackingNumber.equals("")){
            SdcsUtil.showToast(this, "Please enter your tracking number", Toast.LENGTH_LONG );

         } else if( statusCheck.equals( "0" ) ){
              SdcsUtil.showToast( this, "Please select  your reason for cancellation", Toast.LENGTH_LONG );

          }else {
            // Set before execute so the shared callback knows this reply belongs to the
            // information step.
            apiCall ="information";
            cancelprogressl.setVisibility(View.VISIBLE);
            String urlString = SdcsConstants.CANCELLATION_INFORMATION;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("bookingId", trackingNumber));
            // The reason is sent as the spinner position index, not as the entry's text.
            nameValuePairs.add(new BasicNameValuePair("reason", statusCheck));
            SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this, nameValuePairs,this);
            postWebServiceAsyncTask.execute(urlString);

        }
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        if(postApiResponse !=null && postApiResponse.optString("error").length()== 0){
            JSONObject jsonFromServer = postApiResponse.optJSONObject("response_from_server");
            if(apiCall.equals("information")){
                handleCancellationInformationServerResponse(jsonFromServer);
            }else if(apiCall.equals("confirmation")){
                handelservercallforebscancellation(jsonFromServer);
            }else {
                SdcsUtil.showToast(this, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
            }

        } else {
            cancelprogressl.setVisibility(View.INVISIBLE);
            SdcsUtil.showToast(this, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing before starting AuthenticateBooking replaces this screen instead of returning
        // to whatever lies below it in the back stack. The transition override then applies the
        // back animation.
        finish();
        startActivity(new Intent(this, AuthenticateBooking.class));
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        switch( item.getItemId() ) {
            case android.R.id.home:
                // The action bar's up arrow behaves exactly like the back key.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }

    /**
     * When result is true, stores retornAmount and paymentId for the refund post and opens a
     * non-cancelable OTP dialog. When result is false, shows the server's message in place of the
     * amount.
     */
    private void handleCancellationInformationServerResponse(JSONObject serverJson){

        if(serverJson!= null){
            cancelprogressl.setVisibility(View.INVISIBLE);
            secondlayoutl.setVisibility(View.VISIBLE);
            if(serverJson.optBoolean("result")){
                // Both values are later sent as Amount and PaymentID. paymentId is also compared
                // with the id the gateway echoes back.
                totalAmount =""+serverJson.optString("retornAmount");
                totalamountl.setText("you are amount: "+totalAmount);
                paymentId =""+serverJson.optString("paymentId");
                bookingidconfirmationl.setText("your booking id: "+trackingNumber);
                SdcsUtil.showToast(this, "Please click on confirm code for cancellation.", Toast.LENGTH_LONG);
                LayoutInflater li = LayoutInflater.from(LoginCourierCancellation.this);
                final View promptView = li.inflate(R.layout.otp_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        LoginCourierCancellation.this);
                // set otp_dialog.xml to alertdialog builder
                alertDialogBuilder.setView(promptView);
                final EditText editText = (EditText) promptView.findViewById(R.id.edittextaa);
                // setup a dialog window
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                      // Empty input only shows a toast. The dialog still closes,
                                      // because an AlertDialog button dismisses it after the
                                      // click.
                                      String OTP=""+editText.getText();
                                        if(OTP.isEmpty()){
                                            SdcsUtil.showToast(LoginCourierCancellation.this, "please enter OTP", Toast.LENGTH_LONG);
                                        }else {
                                            // The back end checks the code when it takes the refund.
                                            otpvalidation = OTP;
                                            SdcsUtil.showToast(LoginCourierCancellation.this, "Please wait for a few seconds!..", Toast.LENGTH_LONG);
                                            // Checks the inputs again, then starts the background
                                            // refund post.
                                            servercallforconnectingebs();
                                        }

                                    }

                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();


            }else {
                secondlayoutl.setVisibility(View.VISIBLE);
                // Hides the booking id line so only the server message and the admin hint remain.
                bookingidconfirmationl.setVisibility(View.INVISIBLE);
                totalamountl.setText( serverJson.optString("message")+" or please contact our admin");
                SdcsUtil.showToast(this, "Sorry! cancellation is not possible.",Toast.LENGTH_LONG);
            }


        }
    }


    /**
     * Uses the same checks as servercallforcancelling, then shows progress and calls postData.
     * postData returns at once while the request runs on its own thread.
     */
    public void servercallforconnectingebs(){
        if(trackingNumber.equals("0")){
            secondlayoutl.setVisibility(View.INVISIBLE);
            SdcsUtil.showToast(this, "Please enter your tracking number", Toast.LENGTH_LONG);
        }else if( statusCheck.equals( "0" ) ){
            secondlayoutl.setVisibility(View.VISIBLE);
            SdcsUtil.showToast( this, "Please select  your reason for cancellation", Toast.LENGTH_LONG);
        }else {
            cancelprogressl.setVisibility( View.VISIBLE);
            postData();

        }

    }

    /**
     * Handles the confirmation reply. A true status shows the server's msgs text in the amount
     * view; false shows a bank-contact message and toast.
     */
    public void handelservercallforebscancellation(JSONObject serverjson){

        if(serverjson !=null){
            cancelprogressl.setVisibility(View.INVISIBLE);

            if(serverjson.optBoolean("status")){
                totalamountl.setText("You are cancellation has been succesfull");
                totalamountl.setText(serverjson.optString("msgs"));
            }else {
                totalamountl.setText("Cancellation is not possible, please contact your bank for more details");
                SdcsUtil.showToast(this, "Cancellation is not possible, please contact your bank for more details", Toast.LENGTH_LONG);
            }

        }

    }

    /**
     * Sends the refund form on a new thread, because a blocking HttpClient call is not allowed on
     * Android's main thread. It then returns to the UI thread via runOnUiThread to call
     * checkstatusofPaymentgateway. The thread reads trackingNumber, otpvalidation, totalAmount and
     * paymentId only when it runs, so these must already be set.
     */
    public String postData() {
        final String urlStr = SdcsConstants.CANCELLATION_CONFIRMATION ;
        StringBuilder sb = new StringBuilder();
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urlStr);

                try {
                    // The 1 is only an initial capacity; the list grows to hold all five pairs.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("Action", "refund"));
                    nameValuePairs.add(new BasicNameValuePair("bookingId", trackingNumber));
                    nameValuePairs.add(new BasicNameValuePair("otp", otpvalidation));
                    nameValuePairs.add(new BasicNameValuePair("Amount", totalAmount));
                    nameValuePairs.add(new BasicNameValuePair("PaymentID", paymentId));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    // Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);
                    Log.d("SDCS", response.toString());
                    InputStream i = response.getEntity().getContent();
                    Log.d("SDCS", i.toString());
                    InputStreamReader isr = new InputStreamReader(i);
                    BufferedReader br = new BufferedReader(isr);

                    String s;
                    // Each line of the body is parsed as its own XML document. A line that throws
                    // during parsing is passed over, and when several output elements appear, the
                    // attributes of the last one stay in the fields.
                    while ((s = br.readLine()) != null)
                    {  // Iterate the buffer, each line is parsed as an XML document
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        // Entity references are kept as reference nodes instead of being replaced
                        // by their replacement text.
                        factory.setExpandEntityReferences(false);
                        DocumentBuilder builder;
                        try {
                            builder = factory.newDocumentBuilder();
                            InputSource is = new InputSource(new StringReader(s));
                            Document doc = builder.parse(is);
                            NodeList list = doc.getElementsByTagName("output");
                            for (int ia = 0; ia < list.getLength(); ia++) {
                                Node node = list.item(ia);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element element = (Element) node;
                                    // The local HttpResponse named response hides the String
                                    // field, so the field must be qualified with the outer
                                    // instance.
                                    LoginCourierCancellation.this.response = element.getAttribute("response");
                                    error = element.getAttribute("error");
                                    errorCode = element.getAttribute("errorCode");
                                    transactionId = element.getAttribute("transactionId");
                                    paymentIdResult = element.getAttribute("paymentId");
                                    amount = element.getAttribute("amount");
                                    dateTime = element.getAttribute("dateTime");
                                    mode = element.getAttribute("mode");
                                    referenceNumber = element.getAttribute("referenceNo");
                                    transactionType = element.getAttribute("transactionType");
                                    status = element.getAttribute("status");
                                }

                            }
                         } catch (ParserConfigurationException | SAXException | IOException e) {
                        }

                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection manager is shut down whether the request succeeded or threw.
                    httpclient.getConnectionManager().shutdown();
                }
                // This runs after the try block even when the request failed. In that case the
                // fields keep their earlier values, which start as empty strings, so the status
                // check goes to its failure branch.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkstatusofPaymentgateway();
                    }
                });
            }
        });
        t1.start();
        return sb.toString();
    }

    /**
     * Goes on to confirmation only when the gateway said SUCCESS and echoed the payment id from
     * the information reply. For example, "P1" stored earlier with paymentId "P1" in the output
     * element passes, while "P2" or a missing attribute ("") fails.
     */
    public void checkstatusofPaymentgateway() {

        if(response.equals("SUCCESS") && paymentIdResult.equals(paymentId)){
            String urlString = SdcsConstants.CANCELLATION_SUCCESS;
            // Routes the upcoming reply to handelservercallforebscancellation.
            apiCall="confirmation";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("response", response));
            nameValuePairs.add(new BasicNameValuePair("transactionType", transactionType));
            nameValuePairs.add(new BasicNameValuePair("amount", amount));
            nameValuePairs.add(new BasicNameValuePair("bookingId", trackingNumber));
            nameValuePairs.add(new BasicNameValuePair("paymentId", paymentIdResult));
            nameValuePairs.add(new BasicNameValuePair("transactionId", transactionId));
            SdcsPostWebServiceAsyncTask postWebServiceAsyncTask = new SdcsPostWebServiceAsyncTask(this, nameValuePairs,this);
            postWebServiceAsyncTask.execute(urlString);


        }else {
            cancelprogressl.setVisibility(View.INVISIBLE);
            // error is taken from the output element and is empty if the reply had no such
            // attribute.
            totalamountl.setText("Sorry unable to cancel: "+ error);
            bookingidconfirmationl.setText("For more information please contact our admin ");
        }

    }

}
