package com.calnenix.mobile.analytics;

/**
 * What became of a request.
 */
public enum RequestEvent {
    /** The server answered with success. */
    COMPLETED,
    /** The server could not be reached or answered with an error. */
    FAILED,
    /** Nothing was sent: collection is off or has no URL. */
    NOT_SENT
}
