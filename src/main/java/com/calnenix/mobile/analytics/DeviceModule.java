/*
 * Builds a JSON description of the device for session events: manufacturer, model, OS release,
 * screen size in pixels and the default locale's language tag. EventTracker adds it only when the
 * module is registered.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Describes the device for the session events.
 */
public class DeviceModule {

    private final Context context;

    public DeviceModule(Context context) {
        this.context = context;
    }

    JSONObject describe() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject device = new JSONObject();

        try {
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("osVersion", Build.VERSION.RELEASE);
            // The screen is width by height in pixels as the display reports them, for example
            // "1080x2340".
            device.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            device.put("language", Locale.getDefault().toLanguageTag());
        } catch (JSONException ex) {
            // On a JSONException the error is logged, and the object returned keeps the fields put
            // before it.
            SdkLog.error("Cannot describe the device", ex);
        }

        return device;
    }
}
