/*
 * Shows a remote image in place of the layout's drawable when view contents exist for the view's
 * identifier, and reports the image's experiment details. Each constructor that takes an
 * identifier stores it and captures the current drawable as the default. It then runs applyStyle,
 * and calls reportImageView when applyStyle found image content and reporting is enabled.
 * applyStyle takes the last view content, loads its bitmap through ImageLoader and shows it, or
 * shows the default drawable when there is no content.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Optimized ImageView view for Android.
 * Custom view to handle reporting of image view and receive remote data.
 */
public class WTOptImageView extends ImageView implements OptimizedView
{
    private boolean remoteDataLoaded;
    /**
     * Last entry of the identifier's view contents, set by applyStyle even when its bitmap then
     * fails to load; reportImageView reads its fields, so it must be non-null before that call.
     */
    private ImageContent imageContent;
    /**
     * The layout's drawable, captured before applyStyle runs so that a remote bitmap is never
     * taken as the default.
     */
    private Drawable defaultDrawable;
    private String wtIdentifier;

    /**
     * Context only: no identifier, no style and no report.
     */
    public WTOptImageView(Context context) {
        super(context);
        remoteDataLoaded = false;
    }

    public WTOptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        remoteDataLoaded = false;

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.optimize);
        final String wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(wtIdentifier);
        defaultDrawable = this.getDrawable();
        applyStyle();
        a.recycle();

        // Reporting depends on content having been found, not on the bitmap having loaded.
        if (imageContent != null) {
            if (SdkManager.isReportingEnabled())
            {
                reportImageView();
            }
        }
    }

    public WTOptImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        remoteDataLoaded = false;
        defaultDrawable = this.getDrawable();
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.optimize);
        final String wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(wtIdentifier);
        applyStyle();
        a.recycle();

        if (imageContent != null) {
            if (SdkManager.isReportingEnabled()) {
                reportImageView();
            }

        }
    }

    /**
     * WTOptImageView
     *
     * Constructor that should be used when writing Optimize tests.
     * Callers should provide the current context and a unique WTIdentifier
     * that matches the identifier previously provided in Optimize.
     */
    public WTOptImageView(Context context, String wtIdentifier) {
        super(context);
        remoteDataLoaded = false;
        setWtIdentifier(wtIdentifier);
        defaultDrawable = this.getDrawable();
        applyStyle();

        if (imageContent != null) {
            if (SdkManager.isReportingEnabled()) {
                reportImageView();
            }
        }

    }

    /*
     * reportImageView
     * Used to report Optimized image views to Optimize.
     */
    private void reportImageView() {
        // Builds one entry keyed by the content's factorId, holding the project type, project,
        // test and experiment ids with property "image", and passes it with the identifier and
        // this instance's hashCode to reportExperiences.
        Map<String, Object> dict = new HashMap<String, Object>();
        dict.put("projectTypeID", imageContent.experiment.projectTypeId);
        dict.put("factorID", imageContent.factorId);
        dict.put("wtIdentifier", imageContent.wtIdentifier);
        dict.put("property", "image");
        dict.put("projectID", imageContent.experiment.projectId);
        dict.put("testID", imageContent.experiment.testId);
        dict.put("experimentID", imageContent.experiment.experimentId);
        Map<String, Map<String, Object>> experiences = new HashMap<String, Map<String, Object>>();
        experiences.put(imageContent.factorId, dict);

        SdkManager.getInstance().getTracking().reportExperiences(experiences, wtIdentifier, this.hashCode());
    }

    /**
     * applyStyle
     * Shows the remote image available for this view's identifier, or the default
     * image when no remote content is available.
     */
    @Override
    public void applyStyle() {
        SdkManager wtManager = SdkManager.getInstance();
        if (wtIdentifier != null && wtManager != null) {
            List<ExperimentRecord> experiments = wtManager.getTracking().getExperiments().getRecords(wtIdentifier);
            remoteDataLoaded = (experiments != null && !experiments.isEmpty());
            ArrayList<ViewContent> imagesData = wtManager.getTracking().getViewContents(wtIdentifier);
            Bitmap bitmapToSet = null;

            if (imagesData != null) {
                // Only the last content in the list is used, and the cast expects contents for an
                // image view to be ImageContent.
                imageContent = (ImageContent)imagesData.get(imagesData.size() - 1);
                if (imageContent != null) {
                    URL url = imageContent.getImageUrl();
                    if (url == null || url.toString() == null) {
                        // Returning here keeps whatever drawable is already shown instead of
                        // switching to defaultDrawable.
                        return;
                    }
                    bitmapToSet = ImageLoader.loadBitmap(imageContent.getImageUrl());
                    if (bitmapToSet == null) {
                        // A bitmap that fails to load likewise keeps the current drawable.
                        return;
                    }
                }
            }

            // Without a remote image the layout's own drawable, of any kind or none, is shown.
            if (bitmapToSet == null) {
                // Reached when there are no view contents or the last one is null.
                setImageDrawable(defaultDrawable);
            } else {
                setImageBitmap(bitmapToSet);
            }
        }
    }

    @Override
    public boolean hasRemoteData() {
        return remoteDataLoaded;
    }

    @Override
    public String getWtIdentifier() {
        return wtIdentifier;
    }

    @Override
    public void setWtIdentifier(String identifier) {
        wtIdentifier = identifier;
    }
}
