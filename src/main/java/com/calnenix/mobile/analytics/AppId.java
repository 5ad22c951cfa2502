package com.calnenix.mobile.analytics;

import android.content.Context;

/**
 * The identifier under which the app's sessions and events are collected: its package name.
 */
public class AppId {

    public static String getId(Context context) {
        return context.getPackageName();
    }
}
