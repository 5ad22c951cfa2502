package com.calnenix.mobile.analytics;

/**
 * Connects a web view's page to the SDK; SdkManager keeps it under the web view's identifier and
 * alias.
 */
public class JsBridge {

    private final Object target;

    public JsBridge(Object target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "JsBridge(" + target + ")";
    }
}
