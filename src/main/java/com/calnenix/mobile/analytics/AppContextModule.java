package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the SDK tells the collection server about the app: its id and version.
 */
public class AppContextModule {

    private final Context context;

    public AppContextModule(Context context) {
        this.context = context;
    }

    String getAppId() {
        return AppId.getId(context);
    }

    String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
}
