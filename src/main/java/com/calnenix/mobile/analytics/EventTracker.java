package com.calnenix.mobile.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks the app's sessions for the collection server. Each session event carries the visitor
 * (one id kept on the device), the session id, the parameters set and the device.
 */
public class EventTracker {

    private static final String PREFERENCES = "analytics_visitor";

    private static EventTracker tracker;

    private final Map<String, String> parameters = new ConcurrentHashMap<>();
    private final String visitorId;
    private volatile String sessionId;

    private EventTracker(Application application) {
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String visitor = preferences.getString("visitorId", null);

        if (visitor == null) {
            visitor = UUID.randomUUID().toString();
            preferences.edit().putString("visitorId", visitor).apply();
        }

        visitorId = visitor;
    }

    public static void init(Application application) {
        tracker = new EventTracker(application);
    }

    public static EventTracker getTracker() {
        return tracker;
    }

    /**
     * Sets a parameter sent with every session event; null removes it.
     */
    public void setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
    }

    /**
     * Starts a new session and, with report, tells the server, adding the extra fields.
     */
    public void startSession(String appId, Map<String, String> extra, boolean report) {
        sessionId = UUID.randomUUID().toString();

        if (report) {
            send("sessionStart", appId, extra);
        }
    }

    /**
     * Ends the session and, with report, tells the server, adding the extra fields.
     */
    public void endSession(String appId, Map<String, String> extra, boolean report) {
        if (report) {
            send("sessionEnd", appId, extra);
        }

        sessionId = null;
    }

    private void send(String type, String appId, Map<String, String> extra) {
        SdkManager sdk = SdkManager.getInstance();
        DeviceModule device = sdk.module(DeviceModule.class);

        sdk.getDataModule().sendEvent(DataModule.event(type, "app", appId, "visitor", visitorId,
                "session", sessionId, "parameters", new JSONObject(parameters),
                "extra", extra != null ? new JSONObject(extra) : null,
                "device", device != null ? device.describe() : null));
    }
}
