/*
 * At creation it posts the stored customerId, as restaurantId, to the payments-remaining URL.
 * postApiResponseGot turns each object in "payment_remaining" into a Moneymodel row for the list.
 * A failed call, or a reply without a true "status", shows a toast and sets no adapter. Back and
 * the up arrow finish the screen and start SdcsBookNewCourierFragment rather than returning to the
 * screen below.
 */
package com.garvonix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.garvonix.adapter.Moneyadapter;
import com.garvonix.model.Moneymodel;
import com.garvonix.servercalls.SdcsPostWebServiceAsyncTask;
import com.garvonix.servercalls.SdcsPostWebServiceListener;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Payment Remaining": the restaurant's bookings that are not paid yet.
 */
public class Sdcsnormal extends ActionBarActivity implements SdcsPostWebServiceListener {

    private ListView mLstPayments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_remaining);
        mLstPayments = (ListView) findViewById(R.id.lstPaymentRemaining);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payment Remaining");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The customerId preference serves as the restaurant id for this request.
        nameValuePairs.add(new BasicNameValuePair("restaurantId", SdcsCommon.getValueFromAppSharedPreferences(this, "customerId")));
        new SdcsPostWebServiceAsyncTask(this, nameValuePairs, this).execute(SdcsConstants.GET_PAYMENTREMAININGS);
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, SdcsBookNewCourierFragment.class));
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void postApiResponseGot(JSONObject postApiResponse) {
        // optString gives "" for a missing "error" key, so only a non-empty error counts as
        // failure.
        if (postApiResponse == null || postApiResponse.optString("error").length() != 0) {
            Toast.makeText(getApplicationContext(), "Server is not responding!", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject serverJson = postApiResponse.optJSONObject("response_from_server");
        JSONArray payments = serverJson == null ? null : serverJson.optJSONArray("payment_remaining");
        // A missing array and a false or missing "status" are both reported as nothing to pay. By
        // contrast, status true with an empty array sets an empty list and shows no toast.
        if (payments == null || !serverJson.optBoolean("status")) {
            Toast.makeText(getApplicationContext(), "No payments remaining!", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Moneymodel> rows = new ArrayList<Moneymodel>();
        for (int index = 0; index < payments.length(); index++) {
            JSONObject payment = payments.optJSONObject(index);
            // Non-object entries are skipped, and missing fields become "".
            if (payment != null) {
                // These key spellings must match the server's reply exactly, or the fields come
                // out as "".
                rows.add(new Moneymodel(payment.optString("content"), payment.optString("time_of_booking"),
                        payment.optString("reciever_address"), payment.optString("reciever_phone"),
                        payment.optString("amount"), payment.optString("transaction_id")));
            }
        }
        mLstPayments.setAdapter(new Moneyadapter(this, rows));
    }
}
