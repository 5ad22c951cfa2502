package com.chinamobile.cmss.pa.cache;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities through the application's lifecycle callbacks: the app is in the
 * foreground while at least one of them is started.
 */
public class AppStateUtil implements Application.ActivityLifecycleCallbacks {

    private static int startedCount = 0;

    public static boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
