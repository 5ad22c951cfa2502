package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the configuration that comes from the collection server and the analytics cookies, and
 * reports to the server what the views show. The configuration is
 * {"views": {"<wtIdentifier>": {"style": {...}, "experiments": [{"projectTypeId", "projectId",
 * "testId", "experimentId", "factors": [{"factorId", "property", "value"}]}]}}}: a button reads
 * the style, the other views the experiments' factors.
 */
public class TrackingManager {

    private static final String COOKIES = "analytics_cookies";

    private final SharedPreferences cookies;
    private volatile Configuration received;
    private volatile Configuration committed;

    public TrackingManager(Context context) {
        cookies = context.getSharedPreferences(COOKIES, Context.MODE_PRIVATE);
    }

    /**
     * True once a configuration has come from the server.
     */
    public boolean isReady() {
        return received != null;
    }

    /**
     * True while no configuration has come since start-up or since the last refresh.
     */
    public boolean needsUpdate() {
        return received == null;
    }

    /**
     * True when an earlier configuration has been committed; the views read it until a newer one
     * comes.
     */
    public boolean hasCachedConfig() {
        return committed != null;
    }

    /**
     * Asks the server for the configuration again.
     */
    public void refresh() {
        received = null;
        Request request = new Request();
        request.tag = "refresh";
        request.retry = true;
        SdkManager.getInstance().getDataModule().send(request);
    }

    /**
     * Keeps the configuration that came as the committed one.
     */
    public void commit() {
        if (received != null) {
            committed = received;
        }
    }

    void load(JSONObject configuration) {
        received = new Configuration(configuration);
    }

    private Configuration current() {
        Configuration configuration = received;
        return configuration != null ? configuration : committed;
    }

    public Configuration getExperiments() {
        Configuration configuration = current();
        return configuration != null ? configuration : new Configuration(new JSONObject());
    }

    /**
     * The factors that the experiments give the identified view, or null when none.
     */
    public ArrayList<ViewContent> getViewContents(String wtIdentifier) {
        Configuration configuration = current();
        return configuration != null ? configuration.contents.get(wtIdentifier) : null;
    }

    /**
     * The style held for the identified view (a JSONObject), or null when none.
     */
    public Object getStyleData(String wtIdentifier) {
        Configuration configuration = current();
        return configuration != null ? configuration.styles.get(wtIdentifier) : null;
    }

    /**
     * Reports that a view shows the style with the given identifier.
     */
    public void registerView(String styleIdentifier, String wtIdentifier, int viewHash) {
        send(DataModule.event("experience", "wtIdentifier", wtIdentifier, "view", viewHash,
                "style", styleIdentifier));
    }

    /**
     * Reports the experiences (by factor id) that a view shows.
     */
    public void reportExperiences(Map<String, Map<String, Object>> experiences, String wtIdentifier, int viewHash) {
        if (experiences != null && !experiences.isEmpty()) {
            send(DataModule.event("experience", "wtIdentifier", wtIdentifier, "view", viewHash,
                    "experiences", new JSONObject(experiences)));
        }
    }

    /**
     * Keeps each name and value of the object as an analytics cookie, sent with every request.
     */
    public void importCookies(JSONObject json, String source) {
        SharedPreferences.Editor editor = cookies.edit();
        Iterator<String> names = json.keys();

        while (names.hasNext()) {
            String name = names.next();
            editor.putString(name, json.optString(name));
        }

        editor.apply();
        SdkLog.debug("Imported " + json.length() + " cookies from " + source);
    }

    String getCookieHeader() {
        StringBuilder header = new StringBuilder();

        for (Map.Entry<String, ?> cookie : cookies.getAll().entrySet()) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }

        return header.toString();
    }

    private void send(JSONObject event) {
        SdkManager.getInstance().getDataModule().sendEvent(event);
    }

    /**
     * One configuration, read by wtIdentifier.
     */
    public static class Configuration {

        private final Map<String, JSONObject> styles = new HashMap<>();
        private final Map<String, List<ExperimentRecord>> records = new HashMap<>();
        private final Map<String, ArrayList<ViewContent>> contents = new HashMap<>();

        Configuration(JSONObject json) {
            JSONObject views = json.optJSONObject("views");
            Iterator<String> identifiers = views != null ? views.keys() : new ArrayList<String>().iterator();

            while (identifiers.hasNext()) {
                String identifier = identifiers.next();
                JSONObject view = views.optJSONObject(identifier);
                if (view == null) {
                    continue;
                }

                if (view.optJSONObject("style") != null) {
                    styles.put(identifier, view.optJSONObject("style"));
                }

                JSONArray experiments = view.optJSONArray("experiments");
                for (int i = 0; experiments != null && i < experiments.length(); i++) {
                    JSONObject experiment = experiments.optJSONObject(i);
                    if (experiment == null) {
                        continue;
                    }
                    ExperimentRecord record = new ExperimentRecord(experiment);
                    if (!records.containsKey(identifier)) {
                        records.put(identifier, new ArrayList<ExperimentRecord>());
                    }
                    records.get(identifier).add(record);

                    JSONArray factors = experiment.optJSONArray("factors");
                    for (int j = 0; factors != null && j < factors.length(); j++) {
                        JSONObject factor = factors.optJSONObject(j);
                        if (factor == null) {
                            continue;
                        }
                        ViewContent content = "image".equals(factor.optString("property"))
                                ? new ImageContent() : new ViewContent();
                        content.experiment = record;
                        content.factorId = factor.optString("factorId");
                        content.wtIdentifier = identifier;
                        content.property = factor.optString("property");
                        content.value = factor.opt("value");
                        if (!contents.containsKey(identifier)) {
                            contents.put(identifier, new ArrayList<ViewContent>());
                        }
                        contents.get(identifier).add(content);
                    }
                }
            }
        }

        /**
         * The experiments run on the identified view, or null when none.
         */
        public List<ExperimentRecord> getRecords(String wtIdentifier) {
            return records.get(wtIdentifier);
        }
    }
}
