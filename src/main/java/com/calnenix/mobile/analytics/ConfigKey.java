package com.calnenix.mobile.analytics;

/**
 * The SDK's settings and their defaults. A value set in SettingsStore wins; otherwise a Java
 * system property of the same key replaces the default, so a run or a test can point the SDK at
 * its own collection server before the application starts.
 */
public enum ConfigKey {

    /** Collection on or off: off, nothing is sent to the collection server. */
    DC_ENABLED("wt_dc_enabled", Boolean.TRUE),

    /**
     * Where the configuration is fetched ("/config") and events are sent ("/events"). There is no
     * server by default: the app sets its own.
     */
    DC_COLLECTION_URL_BASE("wt_dc_collection_url_base", ""),

    /** How long the first activity waits for the configuration before it goes on. */
    OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS("wt_optimize_test_loading_timeout_milliseconds", 5000L);

    private final String key;
    private final Object defaultValue;

    ConfigKey(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * The value in force, of the default's type (Boolean, Long or String).
     */
    public Object getValue() {
        String value = SettingsStore.getInstance().get(key);

        if (value == null) {
            value = System.getProperty(key);
        }

        if (value == null) {
            return defaultValue;
        }

        if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(value.trim());
        }

        if (defaultValue instanceof Long) {
            try {
                return Long.valueOf(value.trim());
            } catch (NumberFormatException ex) {
                SdkLog.warn("The setting " + key + " is not a number: " + value);
                return defaultValue;
            }
        }

        return value.trim();
    }
}
