/*
 * Wraps a view's own click listener. Each click sends a click event with the view's wtIdentifier
 * and the experiment ids that the current configuration holds for it, then calls the wrapped
 * listener.
 */
package com.calnenix.mobile.analytics;

import android.view.View;

import org.json.JSONArray;

import java.util.List;

/**
 * Reports a click on an OptimizedView, with the experiments run on it, then hands the click to
 * the view's own listener.
 */
public class TrackingClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;

    public TrackingClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        SdkManager sdk = SdkManager.getInstance();
        // The view must be an OptimizedView, or this cast throws.
        String wtIdentifier = ((OptimizedView) view).getWtIdentifier();
        List<ExperimentRecord> records = sdk.getTracking().getExperiments().getRecords(wtIdentifier);
        JSONArray experiments = new JSONArray();

        // With no experiments for the identifier, the event still goes out with an empty array.
        if (records != null) {
            for (ExperimentRecord record : records) {
                experiments.put(record.experimentId);
            }
        }

        // The event is sent before the app's listener runs.
        sdk.getDataModule().sendEvent(DataModule.event("click", "wtIdentifier", wtIdentifier,
                "experiments", experiments));

        // A null wrapped listener is allowed; the click is then only reported.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
