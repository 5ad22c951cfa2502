// Stand-in for React Native's ReactContext (react-android is not served). No JS engine: it holds the
// native modules, the current RN activity and the events sent to JS, and lets a run play JS's part
// (callNativeMethod, getEmittedEvents).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    private final Map<String, NativeModule> modules = new HashMap<>();
    private final List<Pair<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        modules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String moduleName) {
        return modules.get(moduleName);
    }

    /** The RN activity last resumed; kept while another activity is on top, cleared when destroyed. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS module " + jsInterface.getName());
        }
        RCTDeviceEventEmitter emitter = (eventName, data) -> emittedEvents.add(new Pair<>(eventName, data));
        return jsInterface.cast(emitter);
    }

    /** Events sent to JS, in order: first = event name, second = params. */
    public List<Pair<String, Object>> getEmittedEvents() {
        return emittedEvents;
    }

    /**
     * Calls a @ReactMethod as JS does: JS numbers reach int parameters, a synchronous method's value
     * is returned (null for the others), and what the method throws is thrown to the caller.
     */
    public Object callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Class<?> type = module.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                ReactMethod reactMethod = method.getAnnotation(ReactMethod.class);
                if (reactMethod == null || !method.getName().equals(methodName)
                        || method.getParameterCount() != args.length) {
                    continue;
                }
                Object[] values = args.clone();
                Class<?>[] parameterTypes = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    if (values[i] instanceof Number && (parameterTypes[i] == int.class || parameterTypes[i] == Integer.class)) {
                        values[i] = ((Number) values[i]).intValue();
                    }
                }
                method.setAccessible(true);
                try {
                    Object result = method.invoke(module, values);
                    return reactMethod.isBlockingSynchronousMethod() ? result : null;
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
    }
}
