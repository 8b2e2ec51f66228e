/*
 * Sends form-encoded name-value pairs by HTTP POST to one URL off the main thread and passes a
 * wrapped JSON result to a listener. onPreExecute shows the dialog built in the constructor,
 * doInBackground performs the request, and onPostExecute cancels the dialog and calls the
 * listener. The result holds an "error" string, which is empty on success. On success it also
 * holds "response_from_server" with the parsed body. Failures come back through that string and
 * are not thrown.
 */
package com.garvonix.servercalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SdcsPostWebServiceAsyncTask extends AsyncTask<String, Void, JSONObject> {

    private static final String _TAG = "SdcsPostWebServiceAsyncTask";

    private ProgressDialog mProgressDialog;
    private SdcsPostWebServiceListener _mPostApiInterface;
    private Context mContext;
    private List<NameValuePair> nameValuePairs;

    /**
     * The dialog is built here from mContext, so that context must be able to host a dialog. The
     * pairs list is kept by reference and read only when the request runs.
     */
    public SdcsPostWebServiceAsyncTask(Context mContext, List<NameValuePair> nameValuePairs, SdcsPostWebServiceListener mPostApiInterface) {
        this.mContext = mContext;
        this.nameValuePairs = nameValuePairs;
        this._mPostApiInterface = mPostApiInterface;

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Please wait...");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... mStrEndPointUrl) {
        JSONObject mObjEndPointResponseJson = new JSONObject();
        // The same limit applies to both connecting and each socket read.
        int TIMEOUT_IN_MILLIS = 1000 * 60; // 1 min
        HttpClient mObjHttpClient = null;
        try {
            HttpParams mObjHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(mObjHttpParams, TIMEOUT_IN_MILLIS);
            HttpConnectionParams.setSoTimeout(mObjHttpParams, TIMEOUT_IN_MILLIS);
            // A fresh client is built for each run, so no connections are shared between tasks;
            // the finally block shuts it down.
            mObjHttpClient = new DefaultHttpClient(mObjHttpParams);
            HttpPost mObjHttpPost = new HttpPost(mStrEndPointUrl[0]);

            mObjHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            if (mObjHttpPost != null) {
                HttpResponse mObjHttpResponse = mObjHttpClient.execute(mObjHttpPost);

                if (mObjHttpResponse != null) {
                    // The whole body is read into memory and must be a JSON object. Any array,
                    // plain text or HTML throws JSONException in the general catch, so the
                    // listener sees "Exception" and no response_from_server.
                    String mStrResponse = EntityUtils.toString(mObjHttpResponse.getEntity());
                    Log.i("Response", mStrResponse);
                    JSONObject responseJsonObject = new JSONObject(mStrResponse);
                    mObjEndPointResponseJson.put("response_from_server", responseJsonObject);
                    // Listeners should test for this empty string before reading
                    // response_from_server.
                    mObjEndPointResponseJson.put("error", "");
                } else {
                    mObjEndPointResponseJson.put("error", "nullResponse");
                }
            }
        } catch (UnsupportedEncodingException uee) {
            try {
                mObjEndPointResponseJson.put("error", "UnsupportedEncodingException");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } catch (ClientProtocolException cpe) {
            try {
                mObjEndPointResponseJson.put("error", "ClientProtocolException");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } catch (SocketTimeoutException ste) {
            try {
                // Read timeout: the connection was made, but no data arrived for a full minute.
                mObjEndPointResponseJson.put("error", "SocketTimeoutException");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } catch (ConnectTimeoutException cte) {
            try {
                mObjEndPointResponseJson.put("error", "ConnectTimeoutException");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } catch (IOException ioe) {
            // Reached only for IOExceptions not caught above. The four more specific catches are
            // its subclasses, so they must stay before it, or Java rejects them as unreachable.
            try {
                mObjEndPointResponseJson.put("error", "IOException");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } catch (Exception e) {
            try {
                mObjEndPointResponseJson.put("error", "Exception");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } finally {
            if (mObjHttpClient != null) {
                // Runs on every path and releases the client's connections; the null check covers
                // a failure before the client was built.
                mObjHttpClient.getConnectionManager().shutdown();
            }
        }
        return mObjEndPointResponseJson;
    }

    @Override
    protected void onPostExecute(JSONObject mObjPostWebServiceJsonResponse) {
        super.onPostExecute(mObjPostWebServiceJsonResponse);
        if (mProgressDialog != null) {
            // Cancelled rather than dismissed, so any cancel listener set on the dialog also
            // fires.
            mProgressDialog.cancel();
        }
        if (mObjPostWebServiceJsonResponse != null) {

            /**Hands the API call response to the listener*/
            _mPostApiInterface.postApiResponseGot(mObjPostWebServiceJsonResponse);
        }
    }

    /**
     * Builds a POST for postApiUrl that copies each key of requestParams into a request header
     * with its optString text. It returns null when either argument is null or the key iterator is
     * null.
     */
    private HttpPost setPostApiRequestParams(String postApiUrl, JSONObject requestParams) {
        if (postApiUrl != null && requestParams != null) {
            HttpPost post = new HttpPost(postApiUrl);
            Iterator<?> postRequestParamKeys = requestParams.keys();
            if (postRequestParamKeys != null) {
                while (postRequestParamKeys.hasNext()) {
                    String headerKey = (String) postRequestParamKeys.next();
                    if (headerKey != null) {
                        post.setHeader(headerKey, requestParams.optString(headerKey));
                    }
                }
            } else {
                post = null;
            }
            return post;
        } else {
            return null;
        }
    }
}
