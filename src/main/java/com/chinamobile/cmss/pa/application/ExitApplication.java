package com.chinamobile.cmss.pa.application;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The one stack of the app's activities. Screens register themselves here; AppManager closes the
 * same list.
 */
public class ExitApplication {

    private static ExitApplication instance;

    private final List<Activity> activityList = new LinkedList<>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every registered activity and empties the stack.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
