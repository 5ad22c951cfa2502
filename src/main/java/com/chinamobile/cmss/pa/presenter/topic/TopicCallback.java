/*
 * Receives a fetched token to start a topic request, and raw responses by request type.
 */
package com.chinamobile.cmss.pa.presenter.topic;

public interface TopicCallback {
    void onTokenRetrieved(final String token, final boolean isRefresh);

    void onResult(final String response, final int requestType);
}
