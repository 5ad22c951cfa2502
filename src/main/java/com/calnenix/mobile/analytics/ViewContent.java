package com.calnenix.mobile.analytics;

/**
 * One factor of an experiment: the value that a property of the identified view takes (e.g.
 * "text", "textColor", "font", "image").
 */
public class ViewContent {

    public ExperimentRecord experiment;
    public String factorId;
    public String wtIdentifier;
    String property;
    Object value;
}
