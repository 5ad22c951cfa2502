// Stand-in for React Native's DeviceEventManagerModule (react-android is not served): only its JS event
// emitter interface, which ReactContext.getJSModule hands out.
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {

    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
