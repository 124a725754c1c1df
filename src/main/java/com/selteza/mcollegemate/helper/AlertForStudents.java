/*
 * Plain holder for one alert shown to students: title, date, category, description, department
 * name and id. Each is stored as received in a string, with a getter and setter and no checks or
 * conversions.
 */
package com.selteza.mcollegemate.helper;

public class AlertForStudents {
    private String alertTitle;
    /**
     * The date and the id are text, not parsed values, so sorting or comparing them needs parsing
     * first.
     */
    private String alertDate;
    private String alertCategory;
    private String alertDescription;
    private String alertDeptName;
    private String alertId;

    public String getAlertDate() {
        return alertDate;
    }

    public void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertCategory() {
        return alertCategory;
    }

    public void setAlertCategory(String alertCategory) {
        this.alertCategory = alertCategory;
    }

    public String getAlertDescription() {
        return alertDescription;
    }

    public void setAlertDescription(String alertDescription) {
        this.alertDescription = alertDescription;
    }

    public String getAlertDeptName() {
        return alertDeptName;
    }

    public void setAlertDeptName(String alertDeptName) {
        this.alertDeptName = alertDeptName;
    }

    public String getAlertId() { return alertId;
    }

    public void setAlertId(String alertId) { this.alertId = alertId;
    }
}
