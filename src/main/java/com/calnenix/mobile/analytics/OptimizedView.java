package com.calnenix.mobile.analytics;

/**
 * A view whose appearance comes from the style that tracking holds for its wtIdentifier.
 * WTApplication restyles every OptimizedView of the current activity once the configuration has
 * loaded, and wraps the click listener of those that have action triggers.
 */
public interface OptimizedView {

    void applyStyle();

    String getWtIdentifier();

    void setWtIdentifier(String identifier);

    /**
     * True when experiments act on this view's clicks, so its clicks are tracked.
     */
    default boolean hasActionTriggers() {
        return false;
    }

    /**
     * True when the configuration holds experiments for this view's identifier.
     */
    default boolean hasRemoteData() {
        return false;
    }
}
