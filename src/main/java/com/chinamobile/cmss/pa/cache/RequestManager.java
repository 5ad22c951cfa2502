package com.chinamobile.cmss.pa.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide singleton that owns one Volley request queue and one ImageLoader; both are built
 * once, on the first getInstance call.
 */
public class RequestManager {
    @SuppressLint("StaticFieldLeak")
    private static RequestManager instance;
    private RequestQueue requestQueue;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private ImageLoader imageLoader;

    /**
     * Constructor
     *
     * @param context A context
     */
    private RequestManager(Context context) {
        // Must be assigned before getRequestQueue(), which builds the queue from this static
        // context.
        appContext = context;
        requestQueue = getRequestQueue();

        // The image loader shares the same queue, so image fetches and other requests go through
        // one dispatcher.
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
    }

    /**
     * get Singleton instance
     *
     * @param context A context
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, because the static instance lives for the
            // whole process.
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * get Request queue
     *
     */
    private RequestQueue getRequestQueue() {

        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    /**
     * get ImageLoader
     *
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * add Request queue ,in the mean time it start the new connection of server
     *
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

}
