/*
 * Wraps a Volley GET request whose reply is parsed as a JSONObject and handed to the listener, or
 * to the error listener on failure.
 */
package com.zentezo.mmxteacher.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 简单的Get请求,获取一个Jsonobject
 */
public class NormalGetRequest extends JsonObjectRequest {

    public NormalGetRequest(String url, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, "", listener, errorListener);
    }

}
