package com.chinamobile.cmss.pa.cache;

import com.chinamobile.cmss.pa.application.ExitApplication;

/**
 * Closes the activities registered with ExitApplication; it keeps no list of its own.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void finishAllActivity() {
        ExitApplication.getInstance().exit();
    }

    public void exitAll() {
        finishAllActivity();
    }
}
