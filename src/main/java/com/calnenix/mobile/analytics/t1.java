package com.calnenix.mobile.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings store. A value set here, under a ConfigKey's key (e.g. "wt_dc_enabled",
 * "wt_dc_collection_url_base"), replaces that key's default from then on; the app may set values
 * from any thread.
 */
public class t1 {

    private static final t1 store = new t1();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    /**
     * The store.
     */
    public static t1 c() {
        return store;
    }

    /**
     * Sets the value of a setting.
     */
    public void a(String key, String value) {
        values.put(key, value);
    }

    String get(String key) {
        return values.get(key);
    }
}
