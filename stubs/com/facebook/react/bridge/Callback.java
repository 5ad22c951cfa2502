// Stand-in for React Native's Callback (react-android is not served): a JS function passed to native code.
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
