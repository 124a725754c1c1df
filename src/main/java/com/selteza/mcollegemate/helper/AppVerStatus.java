/*
 * Carries one applicant's verification result as private fields, each read and written only
 * through its own getter and setter, with no checks or conversion. Until a setter runs, success is
 * false and every String field is null, so readers must cope with null. The setters keep no
 * relation between fields; for example, setSuccess(false) leaves the names, dates and remarks as
 * they were.
 */
package com.selteza.mcollegemate.helper;

/**
 * Every value apart from success is kept as a String, so verDate and paymentStatus come back
 * exactly in the format the caller stored.
 */
public class AppVerStatus {

    /**
     * success is a separate flag, and nothing here ties it to the response text.
     */
    private boolean success;
    private String response;
    private String applicantId;
    private String verStatus;
    private String applicantName;
    private String verDate;
    private String verRemarks;
    private String verOfficerName;
    private String instituteName;
    private String fatherName;
    private String paymentStatus;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getApplicantId() {
        return applicantId;
    }

    public void setApplicantId(String applicantId) {
        this.applicantId = applicantId;
    }

    public String getVerStatus() {
        return verStatus;
    }

    public void setVerStatus(String verStatus) {
        this.verStatus = verStatus;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getVerDate() {
        return verDate;
    }

    public void setVerDate(String verDate) {
        this.verDate = verDate;
    }

    public String getVerRemarks() {
        return verRemarks;
    }

    public void setVerRemarks(String verRemarks) {
        this.verRemarks = verRemarks;
    }

    public String getVerOfficerName() {
        return verOfficerName;
    }

    public void setVerOfficerName(String verOfficerName) {
        this.verOfficerName = verOfficerName;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
