// Stand-in for React Native's JSApplicationIllegalArgumentException (react-android is not served):
// a bad argument from JS, thrown back to the JS caller.
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {

    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
