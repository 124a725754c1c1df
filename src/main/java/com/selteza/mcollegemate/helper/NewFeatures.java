/*
 * Holds a feature's title and link as strings; both start null, and the setters store whatever
 * they get, empty or malformed links included.
 */
package com.selteza.mcollegemate.helper;

public class NewFeatures {

    private String featureTitle;
    private String featureLink;

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getFeatureLink() {
        return featureLink;
    }

    public void setFeatureLink(String featureLink) {
        this.featureLink = featureLink;
    }
}
