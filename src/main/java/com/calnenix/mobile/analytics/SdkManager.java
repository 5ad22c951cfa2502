package com.calnenix.mobile.analytics;

import android.app.Application;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK of one application: its modules (one of each class), its web view bridges and whether
 * it is initialized.
 */
public class SdkManager {

    private static SdkManager instance;

    private final Application application;
    private final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();
    private final Map<String, JsBridge> jsBridges = new ConcurrentHashMap<>();
    private Context context;
    private boolean initialized;

    private SdkManager(Application application) {
        this.application = application;
        this.context = application;
    }

    /**
     * The SDK of the application: made on the first call, the same one on later calls.
     */
    public static SdkManager create(Application application) {
        if (instance == null || instance.application != application) {
            instance = new SdkManager(application);
        }
        return instance;
    }

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Sets the context that the SDK makes its own modules with.
     */
    public static void attach(Context context) {
        instance.context = context;
    }

    /**
     * Makes each module the SDK cannot work without that the app has not added, and marks the
     * SDK initialized.
     */
    public static void initialize() {
        SdkManager sdk = instance;

        if (sdk.module(AppContextModule.class) == null) {
            sdk.addModule(new AppContextModule(sdk.context));
        }
        if (sdk.module(TrackingManager.class) == null) {
            sdk.addModule(new TrackingManager(sdk.context));
        }
        if (sdk.module(DataModule.class) == null) {
            sdk.addModule(new DataModule(sdk.module(AppContextModule.class)));
        }

        sdk.initialized = true;
    }

    public static boolean isInitialized() {
        return instance != null && instance.initialized;
    }

    /**
     * True while collection is on (setting wt_dc_enabled).
     */
    public static boolean isReportingEnabled() {
        return (Boolean) ConfigKey.DC_ENABLED.getValue();
    }

    /**
     * The click listener set on the view, or null when it has none.
     */
    public static View.OnClickListener getClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);

            if (info == null) {
                return null;
            }

            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (ReflectiveOperationException ex) {
            SdkLog.error("Cannot read the click listener of " + view, ex);
            return null;
        }
    }

    /**
     * Adds a module, replacing the one of the same class.
     */
    public void addModule(Object module) {
        modules.put(module.getClass(), module);
    }

    <T> T module(Class<T> type) {
        return type.cast(modules.get(type));
    }

    public TrackingManager getTracking() {
        return module(TrackingManager.class);
    }

    public DataModule getDataModule() {
        return module(DataModule.class);
    }

    /**
     * Keeps a web view's bridge under its identifier and, when it has one, its alias.
     */
    public void registerJsBridge(JsBridge bridge, String wtIdentifier, String wtAlias) {
        jsBridges.put(wtIdentifier, bridge);

        if (wtAlias != null) {
            jsBridges.put(wtAlias, bridge);
        }

        SdkLog.debug("Registered " + bridge + " as " + wtIdentifier);
    }

    /**
     * Stops the SDK: it is no longer initialized and forgets its bridges.
     */
    public void shutdown() {
        initialized = false;
        jsBridges.clear();
    }
}
