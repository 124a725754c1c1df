/*
 * Holds one sanction list entry as seven strings: register number, date, scheme, application
 * total, amount, institute code and institute name. Every value, counts and amount included, is
 * text that starts null and is stored as given, with no parsing or range checks.
 */
package com.selteza.mcollegemate.helper;

public class SanctionAppList {

    private String registerNumber;
    private String date;
    private String scheme;
    /**
     * A count held as text; comparing two of these as strings orders "10" before "9".
     */
    private String totalApplications;
    private String amount;
    private String instituteCode;
    private String instituteName;

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getTotalApplications() {
        return totalApplications;
    }

    public void setTotalApplications(String totalApplications) {
        this.totalApplications = totalApplications;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInstituteCode() {
        return instituteCode;
    }

    public void setInstituteCode(String instituteCode) {
        this.instituteCode = instituteCode;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }
}
