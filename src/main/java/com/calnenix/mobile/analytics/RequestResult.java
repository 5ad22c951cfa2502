package com.calnenix.mobile.analytics;

/**
 * The collection server's answer to one request.
 */
public class RequestResult {

    public final int status;
    public final String body;

    RequestResult(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
