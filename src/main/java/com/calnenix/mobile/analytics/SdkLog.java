/*
 * Wraps android.util.Log so that every SDK message goes out under one tag, at error, warning or
 * debug level.
 */
package com.calnenix.mobile.analytics;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class SdkLog {

    private static final String TAG = "AnalyticsSdk";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /**
     * Passing the throwable logs its stack trace too.
     */
    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
