/*
 * Volley string request that sends the same three identification headers on every call, while URL,
 * method and listeners are handled exactly as in a plain StringRequest.
 */
package com.chinamobile.cmss.pa.cache;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

// 扩展Volley的StringRequest支持Header
public class HeaderStringRequest extends StringRequest {

    protected HeaderStringRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call and returned as the full header set, so nothing from
        // the base request's headers is carried over.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("App-Identifier", "YQ");
        headers.put("Client-Identifier", "android");
        // Every 'V' is stripped, so only the bare dotted number is sent as the client version.
        headers.put("Client-Version", "V3.8.0".replace("V", ""));
        return headers;
    }

}
