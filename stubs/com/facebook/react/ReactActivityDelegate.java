// Stand-in for React Native's ReactActivityDelegate (react-android is not served): starts the component
// with its launch options as a plain view naming the component and its moduleName, and tells the
// host's context which activity is current.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;

public class ReactActivityDelegate {

    private final Activity activity;
    private final String mainComponentName;
    private ReactContext reactContext;
    private Bundle launchOptions;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    protected void onCreate(Bundle savedInstanceState) {
        reactContext = getReactNativeHost().getReactContext();
        launchOptions = getLaunchOptions();
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        view.setText(mainComponentName + "\n"
                + (launchOptions == null ? "" : launchOptions.getString("moduleName", "")));
        activity.setContentView(view);
    }

    protected void onResume() {
        reactContext.onHostResume(activity);
    }

    protected void onDestroy() {
        reactContext.onHostDestroy(activity);
    }

    ReactContext getReactContext() {
        return reactContext;
    }

    Bundle getShownLaunchOptions() {
        return launchOptions;
    }
}
