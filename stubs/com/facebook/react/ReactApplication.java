// Stand-in for React Native's ReactApplication (react-android is not served): the app that owns the RN host.
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
