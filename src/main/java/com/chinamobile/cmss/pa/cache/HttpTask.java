package com.chinamobile.cmss.pa.cache;

import android.os.AsyncTask;

import com.chinamobile.cmss.pa.callback.ResultCallback;

import java.util.HashMap;

/**
 * Sends one request off the main thread: null params as a GET, any other params as a form POST.
 * The result comes back on the main thread through ResultCallback.onResult(result, where).
 */
public class HttpTask extends AsyncTask<Void, Void, String> {

    private final String url;
    private final HashMap<String, String> params;
    private final ResultCallback callback;
    private final int where;

    public HttpTask(String url, HashMap<String, String> params, ResultCallback callback, int where) {
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.where = where;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (params == null) {
            return ApiClient.getInstance().httpGet(url);
        }
        return ApiClient.getInstance().postForm(url, params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onResult(result, where);
        }
    }
}
