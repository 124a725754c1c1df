/*
 * Holds one reported ragging incident: the detail text, the reporting date and an image link. Each
 * is a string that is set and read back unchanged.
 */
package com.selteza.mcollegemate.helper;

public class RaggingReports {

    private String raggingDetail;
    private String reportingDate;
    /**
     * The image is kept only as a link string; this class holds no image data.
     */
    private String imageLink;

    public String getRaggingDetail() {
        return raggingDetail;
    }

    public void setRaggingDetail(String raggingDetail) {
        this.raggingDetail = raggingDetail;
    }

    public String getReportingDate() {
        return reportingDate;
    }

    public void setReportingDate(String reportingDate) {
        this.reportingDate = reportingDate;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }
}
