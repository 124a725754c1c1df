/*
 * Holds one job alert: posting date, title, employer, nature of employment, last date, web link
 * and id. Each is a string with a plain getter and setter.
 */
package com.selteza.mcollegemate.helper;

public class JobAlerts {
    private String jDate;
    private String jTitle;
    private String jEmployer;
    private String jEmpNature;
    /**
     * Both dates are kept as text, so checking whether the last date has passed needs parsing
     * first. String comparison orders them correctly only when the format puts the year first.
     */
    private String jLastDate;
    private String jWebUrl;
    private String jId;

    public String getjDate() {
        return jDate;
    }

    public void setjDate(String jDate) {
        this.jDate = jDate;
    }

    public String getjTitle() {
        return jTitle;
    }

    public void setjTitle(String jTitle) {
        this.jTitle = jTitle;
    }

    public String getjEmployer() {
        return jEmployer;
    }

    public void setjEmployer(String jEmployer) {
        this.jEmployer = jEmployer;
    }

    public String getjEmpNature() {
        return jEmpNature;
    }

    public void setjEmpNature(String jEmpNature) {
        this.jEmpNature = jEmpNature;
    }

    public String getjLastDate() {
        return jLastDate;
    }

    public void setjLastDate(String jLastDate) {
        this.jLastDate = jLastDate;
    }

    public String getjWebUrl() {
        return jWebUrl;
    }

    public void setjWebUrl(String jWebUrl) {
        this.jWebUrl = jWebUrl;
    }

    public String getjId() {
        return jId;
    }

    public void setjId(String jId) {
        this.jId = jId;
    }
}
