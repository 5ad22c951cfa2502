/*
 * Holds the four identifiers of one experiment in the configuration; Configuration makes one per
 * experiment entry and links each of its factors to it.
 */
package com.calnenix.mobile.analytics;

import org.json.JSONObject;

/**
 * One experiment that the configuration runs on a view.
 */
public class ExperimentRecord {

    public final String projectTypeId;
    public final String projectId;
    public final String testId;
    public final String experimentId;

    /**
     * optString gives an empty string, never null, for a missing key.
     */
    ExperimentRecord(JSONObject json) {
        projectTypeId = json.optString("projectTypeId");
        projectId = json.optString("projectId");
        testId = json.optString("testId");
        experimentId = json.optString("experimentId");
    }
}
