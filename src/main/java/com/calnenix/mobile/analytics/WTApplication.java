/*
 * Application subclass that, at startup, registers the SDK modules, starts a tracking session and
 * sends a config request. It covers the first activity with a non-cancelable spinner until the
 * config loads or a timeout passes. Two background threads work through static and volatile
 * fields: one waits for setCurrentActivity, raises the spinner and sets spinnerUp; the other polls
 * configLoaded, tracking readiness and spinnerUp, then messages uiHandler. On the UI thread the
 * handler either restarts the activity through checkReadiness, or restyles every OptimizedView in
 * the window, wraps its click listener and dismisses the spinner.
 */
package com.calnenix.mobile.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WTApplication extends Application {

    /**
     * Stays null until setCurrentActivity is called; both background threads and the handler read
     * it.
     */
    private static Activity currentActivity = null;
    private static ProgressDialog progressDialog;
    private static Handler uiHandler;
    /**
     * Shared accumulator for collectViews; each handler pass replaces it with a fresh list.
     */
    private static ArrayList<OptimizedView> optViews;
    /**
     * Set true only in the request's onSuccess, when results arrive without a message; volatile
     * because the waiter thread polls it.
     */
    private volatile boolean configLoaded = false;
    /**
     * Set after the spinner step runs on the UI thread; the waiter loop cannot exit while this is
     * false, whatever the timeout.
     */
    private volatile boolean spinnerUp = false;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Only views with experiment triggers are wrapped; the listener SdkManager reports for the
     * view is handed to the TrackingClickListener that replaces it.
     */
    private void wrapClickListener(OptimizedView v) {
        if (v.hasActionTriggers()) {
            View view = (View)v;
            View.OnClickListener listener = SdkManager.getClickListener(view);
            view.setOnClickListener(new TrackingClickListener(listener));
        }
    }

    /**
     * Depth-first walk where reset is true only on the top call, so recursive calls append to the
     * same static list. A view that is both an OptimizedView and a ViewGroup is added, then its
     * children are searched. Example: a root layout holding two WTOptButtons yields a list of two.
     */
    private static ArrayList<OptimizedView> collectViews(View v, boolean reset) {
        if (reset) {
            optViews = new ArrayList<>();
        }

        if (v instanceof OptimizedView) {
            optViews.add((OptimizedView) v);
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                collectViews(vg.getChildAt(i), false);
            }
        }

        return optViews;
    }

    /**
     * Overwrites the static reference each call. If the dialog has no window, nothing is
     * configured or shown, but the reference is still kept for dismissProgressDialog.
     */
    public static void showProgressDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity, R.style.Theme_AppCompat_Dialog);
        Window window = progressDialog.getWindow();

        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Relaunches the same activity class with a fresh intent, finishes this instance, then drops
     * the spinner.
     */
    private void restartActivity(Activity currentAct) {
        Intent intent = new Intent(currentAct, currentAct.getClass());
        currentAct.startActivity(intent);
        currentAct.finish();
        dismissProgressDialog();
    }

    /**
     * Returns true when views should be restyled now. When tracking is ready and the config
     * arrived, the changes are committed. If an update is needed and no cached config exists, the
     * spinner is dropped and styling goes ahead. Every other not-ready case restarts the activity
     * and returns false, including after refreshing from cache. An uninitialized SDK skips all
     * checks and returns true.
     */
    private boolean checkReadiness() {
        if (SdkManager.isInitialized()) {
            TrackingManager manager = SdkManager.getInstance().getTracking();
            if (!manager.isReady() || !configLoaded) {
                if (manager.needsUpdate()) {
                    if (manager.hasCachedConfig()) {
                        manager.refresh();

                    }
                    else {
                        dismissProgressDialog();
                        return true;
                    }
                }
                restartActivity(currentActivity);
                return false;
            }
            else {
                manager.commit();
            }
        }

        return true;
    }

    private void createUiHandler() {
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so messages arrive there.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // The waiter signals only after the spinner is up on an activity; without one
                // there is nothing to restyle.
                if (currentActivity == null) {
                    return;
                }
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkReadiness()) {
                            if (currentActivity != null) {
                                // Walks from the decor view's root so views outside the content
                                // area are included; reset discards the previous pass's list.
                                collectViews(currentActivity.getWindow().getDecorView().getRootView(), true);

                                for (OptimizedView view : optViews) {
                                    view.applyStyle();
                                    wrapClickListener(view);
                                }

                                dismissProgressDialog();
                            }
                        }
                    }
                });
            }
        };
    }

    public static void dismissProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Copies each entry of getSettings into tracker parameters; with the default null nothing is
     * pushed.
     */
    private void pushSettings() {
        Map<String, String> settings = getSettings();

        if (settings != null) {
            for (String key : settings.keySet()) {
                EventTracker.getTracker().setParameter(key, settings.get(key));
            }
        }
    }

    private void startWaiterThread() {
        // Runs on its own thread so the 100 ms sleeps never block onCreate.
        Thread waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForLoad();
            }
        });

        waitThread.start();
    }

    /**
     * Polls every 100 ms until the config request has succeeded and tracking is ready, or the
     * timeout runs out, and in either case until the spinner is up, so the handler's step comes
     * after it, on the first activity. Then the handler is signalled, and checkReadiness decides
     * what a timeout means. Example: with the spinner up, a 5000 ms timeout gives at most 50 polls
     * (5000 down to 100).
     */
    private void waitForLoad() {
        // The waiter initializes the SDK itself if needed before reading the tracking module.
        if (!SdkManager.isInitialized()) {
            SdkManager.initialize();
        }
        TrackingManager manager = SdkManager.getInstance().getTracking();
        long waitTime = (long)ConfigKey.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getValue();

        while (waitTime > 1 || !spinnerUp) {
            if (configLoaded && manager.isReady() && spinnerUp) {
                break;
            }

            waitTime -= 100;

            try {
                Thread.sleep(100);
            }
            catch (InterruptedException ex) {
                SdkLog.error("Waiter thread exception: ", ex);
            }
        }

        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Extra tracker parameters, pushed during onCreate; null means none.
     */
    public Map<String, String> getSettings() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker.create());
        // SdkManager.create is called again before the config request, and that later result is
        // the one that sends it.
        SdkManager.create(this);
        EventTracker.init(this);
        final Context context = getApplicationContext();
        SdkManager.attach(context);
        AppContextModule appContext = new AppContextModule(context);
        SdkManager.getInstance().addModule(appContext);
        SdkManager.getInstance().addModule(new TrackingManager(context));
        SdkManager.getInstance().addModule(EventTracker.getTracker());
        SdkManager.getInstance().addModule(new DataModule(appContext));
        SdkManager.getInstance().addModule(new DeviceModule(context));

        // Settings reach the tracker before the session is started.
        pushSettings();
        EventTracker.getTracker().startSession(AppId.getId(this), null, true);

        // Polls every 10 ms until setCurrentActivity supplies an activity, then shows the spinner
        // on that activity's UI thread; the waiter thread signals the handler only after that.
        Thread currentActThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (currentActivity == null) {
                    try {
                        Thread.sleep(10);
                    }
                    catch (InterruptedException ex) {
                        SdkLog.error("Waiter thread exception: ", ex);
                    }
                }

                // The dialog is created and shown on the activity's UI thread. spinnerUp is set
                // after showProgressDialog returns, even when a missing window kept the dialog
                // from showing.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(currentActivity);
                        spinnerUp = true;
                    }
                });
            }
        });
        currentActThread.start();

        // Built before startWaiterThread, so the waiter finds uiHandler set when it signals.
        createUiHandler();

        //Retrieve the configuration every time the app starts up
        if (!SdkManager.isInitialized()) {
            SdkManager.initialize();
        }
        SdkManager sdkManager = SdkManager.create(this);
        Request request = new Request();
        request.tag = "temp";
        configLoaded = false;
        // A non-null message only makes sure the SDK is initialized and leaves configLoaded false,
        // and onFailure changes nothing, so in both cases the waiter runs until its timeout.
        request.listener = new Request.RequestListener() {
            @Override
            public void onSuccess(RequestEvent event, List<RequestResult> results, String message) {
                if (message !=null) {
                    if (!SdkManager.isInitialized()) {
                        SdkManager.initialize();
                    }
                }
                else if (results != null) {
                    configLoaded = true;
                }
            }

            @Override
            public void onFailure(RequestEvent event, RequestResult result, String message) {

            }
        };

        request.retry = true;
        sdkManager.getDataModule().send(request);

        //Start a thread to wait for configuration to be loaded
        startWaiterThread();
    }
    @Override
    public void onTerminate() {

        // The SDK is shut down before the session is ended; Android calls onTerminate only in
        // emulated processes, not on devices.
        SdkManager.getInstance().shutdown();
        EventTracker.getTracker().endSession(AppId.getId(this), null, true);

        super.onTerminate();
    }
}
