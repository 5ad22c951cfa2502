// Stand-in for React Native's WritableMap (react-android is not served): a map sent to JS.
package com.facebook.react.bridge;

public interface WritableMap {

    void putString(String key, String value);

    String getString(String name);
}
