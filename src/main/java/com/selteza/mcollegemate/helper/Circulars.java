/*
 * Holds one circular's display fields as plain strings: name, view count, date, issuer and web
 * address. Every field starts null, and each setter stores its argument unchanged, so totalViews
 * and circularDate stay text that nothing here parses or checks.
 */
package com.selteza.mcollegemate.helper;

public class Circulars {

    private String displayName;
    /**
     * A count kept as a String, so sorting or summing it needs parsing first.
     */
    private String totalViews;
    private String circularDate;
    private String issuedBy;
    private String webUrl;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public String getCircularDate() {
        return circularDate;
    }

    public void setCircularDate(String circularDate) {
        this.circularDate = circularDate;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public void setIssuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
