/*
 * Supplies React Native with exactly one native module, a ReactNativeModule built on the context
 * the host passes in.
 */
package com.chinamobile.cmss.pa.ui.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers YqNativeModule with the React Native host of YqtApplication.
 */
public class YqReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new ReactNativeModule(reactContext));
    }
}
