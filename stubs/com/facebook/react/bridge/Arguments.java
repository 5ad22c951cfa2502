// Stand-in for React Native's Arguments (react-android is not served): makes maps to send to JS.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public final class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        Map<String, String> values = new HashMap<>();
        return new WritableMap() {
            @Override
            public void putString(String key, String value) {
                values.put(key, value);
            }

            @Override
            public String getString(String name) {
                return values.get(name);
            }

            @Override
            public String toString() {
                return values.toString();
            }
        };
    }
}
