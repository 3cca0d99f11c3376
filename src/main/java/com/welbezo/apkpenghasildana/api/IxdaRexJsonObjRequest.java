/*
 * Volley JsonObjectRequest subclass with no behaviour of its own; the constructor passes method,
 * URL, body and both listeners straight to the superclass.
 */
package com.welbezo.apkpenghasildana.api;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * The request every backend call is made with: a JSON object body (or none when null) and a JSON
 * object reply, queued through AppClass.addToRequestQueue.
 */
public class IxdaRexJsonObjRequest extends JsonObjectRequest {

    /**
     * method takes one of Volley's Request.Method constants.
     */
    public IxdaRexJsonObjRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
