/*
 * Sends requests to the collection server on one shared daemon thread, so they go out in the order
 * queued and the caller does not wait for the network. send reads the settings and the tracking
 * manager on the caller's thread, and deliver then runs on the sender thread. deliver calls
 * exchange up to three times for a retrying request, and loads a configuration response into
 * TrackingManager before the listener hears of it. exchange chooses GET of the configuration or
 * POST of an event by whether request.event is set, and passes tracking's cookies.
 */
package com.calnenix.mobile.analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the collection server, one request after another on a background thread:
 * GET {base}/config?app=ID&version=V gives the configuration (JSON), which tracking takes in;
 * POST {base}/events delivers one event (a JSON object with a "type"). {base} is the setting
 * wt_dc_collection_url_base; with wt_dc_enabled off, or no base, nothing is sent.
 */
public class DataModule {

    /**
     * Total tries for a retrying request, with a 500 ms pause between tries: three failures mean
     * two pauses, about 1 s plus any timeouts.
     */
    private static final int ATTEMPTS = 3;
    private static final long RETRY_PAUSE_MILLISECONDS = 500;
    private static final int TIMEOUT_MILLISECONDS = 3000;

    /**
     * One thread shared by every DataModule instance; as a daemon it does not keep the process
     * alive.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "analytics-sender");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final AppContextModule appContext;

    public DataModule(AppContextModule appContext) {
        this.appContext = appContext;
    }

    /**
     * Queues the request, unless collection is off or has no URL; its listener is called on the
     * sending thread.
     */
    public void send(final Request request) {
        final TrackingManager tracking = SdkManager.getInstance().getTracking();
        // Settings are read when the request is queued, so a setting changed afterwards does not
        // affect it; a base of "" counts as off.
        final String base = (String) ConfigKey.DC_COLLECTION_URL_BASE.getValue();
        final boolean enabled = (Boolean) ConfigKey.DC_ENABLED.getValue() && !base.isEmpty();

        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    deliver(request, base, tracking);
                } else if (request.listener != null) {
                    // When nothing is sent, the listener is still told NOT_SENT on the sender
                    // thread, in queue order.
                    request.listener.onFailure(RequestEvent.NOT_SENT, null, "Collection is off or has no URL");
                }
            }
        });
    }

    /**
     * A new event of the type with the fields given as name, value pairs.
     */
    static JSONObject event(String type, Object... fields) {
        JSONObject event = new JSONObject();

        try {
            event.put("type", type);
            // Fields are read as name, value pairs, and an odd last field is ignored:
            // event("open", "screen", "Main", "x") gives {"type":"open","screen":"Main"}.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                event.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException ex) {
            SdkLog.error("Cannot build the event " + type, ex);
        }

        return event;
    }

    /**
     * Queues an event for delivery, with retries.
     */
    void sendEvent(JSONObject event) {
        Request request = new Request();
        request.tag = event.optString("type");
        request.event = event;
        request.retry = true;
        send(request);
    }

    private void deliver(Request request, String base, TrackingManager tracking) {
        RequestResult result = null;
        String error = null;
        // A request without retry gets a single try.
        int attempts = request.retry ? ATTEMPTS : 1;

        for (int attempt = 1; attempt <= attempts; attempt++) {
            try {
                result = exchange(base, request, tracking);
                // Any 2xx status counts as success; a 404 becomes the error "HTTP 404".
                error = result.status / 100 == 2 ? null : "HTTP " + result.status;
            } catch (IOException ex) {
                error = ex.toString();
            }

            // The loop stops on success or after the last attempt, with no pause after the last
            // one.
            if (error == null || attempt == attempts) {
                break;
            }

            try {
                Thread.sleep(RETRY_PAUSE_MILLISECONDS);
            } catch (InterruptedException ex) {
                break;
            }
        }

        // result is null when every try ended in an I/O error; otherwise it holds the last
        // response.
        if (error != null) {
            SdkLog.warn("Request " + request.tag + " to " + base + " failed: " + error);
            if (request.listener != null) {
                request.listener.onFailure(RequestEvent.FAILED, result, error);
            }
            return;
        }

        String message = null;

        // A request without an event is a configuration fetch. Its body must be JSON and is loaded
        // into tracking before onSuccess, and its optional "message" is null when absent.
        if (request.event == null) {
            try {
                JSONObject configuration = new JSONObject(result.body);
                tracking.load(configuration);
                message = configuration.optString("message", null);
            } catch (JSONException ex) {
                SdkLog.error("The configuration is not valid JSON", ex);
                if (request.listener != null) {
                    request.listener.onFailure(RequestEvent.FAILED, result, ex.getMessage());
                }
                return;
            }
        }

        if (request.listener != null) {
            request.listener.onSuccess(RequestEvent.COMPLETED, Collections.singletonList(result), message);
        }
    }

    private RequestResult exchange(String base, Request request, TrackingManager tracking) throws IOException {
        String address = request.event == null
                ? base + "/config?app=" + URLEncoder.encode(appContext.getAppId(), "UTF-8")
                        + "&version=" + URLEncoder.encode(appContext.getVersionName(), "UTF-8")
                : base + "/events";
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();

        try {
            connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
            connection.setReadTimeout(TIMEOUT_MILLISECONDS);
            String cookies = tracking.getCookieHeader();
            // The Cookie header is set only when tracking holds cookies.
            if (!cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", cookies);
            }

            if (request.event != null) {
                byte[] body = request.event.toString().getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }

            int status = connection.getResponseCode();
            // A status of 400 or more is read from the error stream; if that stream is null the
            // body is "".
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();

            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int read; (read = stream.read(buffer)) != -1; ) {
                        body.write(buffer, 0, read);
                    }
                }
            }

            return new RequestResult(status, new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // Runs even when an IOException ends the exchange.
            connection.disconnect();
        }
    }
}
