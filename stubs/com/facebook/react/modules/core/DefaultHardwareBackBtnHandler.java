// Stand-in for React Native's DefaultHardwareBackBtnHandler (react-android is not served): the back
// behaviour to run when JS does not handle the back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
