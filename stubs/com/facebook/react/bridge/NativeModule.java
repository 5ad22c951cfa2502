// Stand-in for React Native's NativeModule (react-android is not served): a module JS finds by name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
