/*
 * Entry screen of the courier side. Four buttons open other screens. Delivery boy login checks
 * both fields locally, then posts them to the login URL through SdcsPostWebServiceAsyncTask. The
 * reply arrives in postApiResponseGot, which stores the delivery boy's id and name in shared
 * preferences and replaces this screen with his menu. Back and the up arrow both finish this
 * screen and start the logged-out menu, since that menu finished itself when it opened this one.
 */
package com.garvonix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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

/**
 * The courier side: customer login, courier booking, food order, delivery boy registration, and
 * the delivery boy's own login.
 */
public class CourierLogintypeSelection extends ActionBarActivity implements View.OnClickListener, SdcsPostWebServiceListener {

    /**
     * Read only when the login button is tapped, and trimmed before checking.
     */
    private EditText mTxtDeliveryBoyPhone, mTxtDeliveryBoyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courier_login_type_selection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SDCS Courier");
        mTxtDeliveryBoyPhone = (EditText) findViewById(R.id.txtDeliveryBoyPhone);
        mTxtDeliveryBoyPassword = (EditText) findViewById(R.id.txtDeliveryBoyLoginPassword);
        // All five buttons share this listener, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.btnCustomerLogin, R.id.btnBookCourier, R.id.btnFoodOrder,
                R.id.btnDeliveryBoyRegistration, R.id.btnDeliveryBoyLogin}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDeliveryBoyLogin) {
            deliveryBoyLoginBtnTapped();
        } else if (id == R.id.btnCustomerLogin) {
            // CourierLoginMenu comes back here by starting this screen again.
            finish();
            startActivity(new Intent(this, CourierLoginMenu.class));
        } else if (id == R.id.btnBookCourier) {
            // The booking and food order screens open on top of this one, so Back from them
            // returns here.
            startActivity(new Intent(this, SdcsBookCourierLoginActivity.class));
        } else if (id == R.id.btnFoodOrder) {
            startActivity(new Intent(this, SdcsBookFoodorderLoginActivity.class));
        } else {
            startActivity(new Intent(this, SdcsDeliveryBoyRegistrationActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing first and then starting the menu gives Back a fixed target instead of whatever
        // sits below in the stack.
        finish();
        startActivity(new Intent(this, OptionSelectionMenu.class));
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate is handled exactly like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deliveryBoyLoginBtnTapped() {
        String phone = mTxtDeliveryBoyPhone.getText().toString().trim();
        String password = mTxtDeliveryBoyPassword.getText().toString().trim();
        // Checks run in order: an empty phone stops before the password is looked at. Because of
        // the trim, a field holding only spaces counts as empty.
        if (phone.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter Registered Phone number!", Toast.LENGTH_SHORT).show();
        } else if (password.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter Password!", Toast.LENGTH_SHORT).show();
        } else {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userName", phone));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            // The request runs asynchronously; its result reaches postApiResponseGot through the
            // listener passed as the third argument.
            new SdcsPostWebServiceAsyncTask(this, nameValuePairs, this).execute(SdcsConstants.DELIVER_BOY_LOGIN_URL);
        }
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        // A null reply or a non-empty "error" string means the call itself failed and shows the
        // generic server error. A reply whose "result" is false or missing means the details were
        // refused, because optBoolean gives false for a missing key.
        if (postApiResponse != null && postApiResponse.optString("error").length() == 0) {
            JSONObject serverJson = postApiResponse.optJSONObject("response_from_server");
            if (serverJson != null && serverJson.optBoolean("result")) {
                // The delivery boy's screens read these two keys.
                SdcsCommon.updateSharedPreferences(this, "deliveryBoyId", serverJson.optString("user_id"));
                SdcsCommon.updateSharedPreferences(this, "deliveryBoyFullname", serverJson.optString("full_name"));
                // The login screen is finished so Back from the delivery boy's menu does not
                // return to it.
                finish();
                startActivity(new Intent(this, SdcsDeliveryBoySideMenuActivity.class));
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            } else {
                Toast.makeText(getApplicationContext(), "Not a valid details for Login!..", Toast.LENGTH_SHORT).show();
            }
        } else {
            SdcsUtil.showToast(this, getResources().getString(R.string.strServerCallError), Toast.LENGTH_LONG);
        }
    }
}
