/*
 * Callback that SdcsPostWebServiceAsyncTask calls on the UI thread with its result JSON.
 */
package com.garvonix.servercalls;

import org.json.JSONObject;

public interface SdcsPostWebServiceListener {

    public void postApiResponseGot(JSONObject mObjPostApiResponseJson);
}
