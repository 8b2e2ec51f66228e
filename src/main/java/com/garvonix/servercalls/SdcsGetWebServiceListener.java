/*
 * Single-method callback through which a finished call hands over its JSONObject result.
 */
package com.garvonix.servercalls;

import org.json.JSONObject;

public interface SdcsGetWebServiceListener {

    public void getApiResponseGot(JSONObject mObjGetApiResponseJson);
}
