package com.calnenix.mobile.analytics;

import org.json.JSONObject;

import java.util.List;

/**
 * One request to the collection server, sent by DataModule: without an event it fetches the
 * configuration, with one it delivers that event.
 */
public class Request {

    public String tag;
    public RequestListener listener;
    /** Try again, a few times, when the server cannot be reached or answers with an error. */
    public boolean retry;
    JSONObject event;

    public interface RequestListener {

        /**
         * @param message the server's message when it sent one, else null
         */
        void onSuccess(RequestEvent event, List<RequestResult> results, String message);

        /**
         * @param result the last answer, or null when none came
         */
        void onFailure(RequestEvent event, RequestResult result, String message);
    }
}
