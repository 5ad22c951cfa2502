package com.calnenix.mobile.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings store. A value set here, under a ConfigKey's key (e.g. "wt_dc_enabled",
 * "wt_dc_collection_url_base"), replaces that key's default from then on; the app may set values
 * from any thread.
 */
public class SettingsStore {

    private static final SettingsStore store = new SettingsStore();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    /**
     * The store.
     */
    public static SettingsStore getInstance() {
        return store;
    }

    /**
     * Sets the value of a setting.
     */
    public void set(String key, String value) {
        values.put(key, value);
    }

    String get(String key) {
        return values.get(key);
    }
}
