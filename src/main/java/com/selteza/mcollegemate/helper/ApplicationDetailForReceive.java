/*
 * Holds the details of one received application as private fields, with one getter and setter for
 * each field and no validation, parsing or copying. Every field starts as null, or false for the
 * success flag, until it is set, so callers must handle missing values. Dates, income and ids are
 * all plain Strings, so their format is whatever the caller supplies.
 */
package com.selteza.mcollegemate.helper;

/**
 * Fields are independent; setting one never changes another, so an object can carry a message and
 * rejectionReason whatever its success flag says.
 */
public class ApplicationDetailForReceive {

    private String applicationId;
    private String applicantId;
    private String versionNo;
    private String applicationType;
    private String applicantName;
    private String motherName;
    private String fatherName;
    private String dob;
    private String gender;
    private String religion;
    private String categoryName;
    private String instituteId;
    private String branchName;
    private String academicYear;
    /**
     * Kept as text, so a value such as "1,20,000" is stored and returned unchanged, without any
     * numeric check.
     */
    private String annualIncome;
    private String rejectionReason;
    private String message;
    /**
     * This flag is written through setIsSuccess and read through isSuccess(); it starts as false.
     */
    private boolean isSuccess;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicantId() {
        return applicantId;
    }

    public void setApplicantId(String applicantId) {
        this.applicantId = applicantId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Named setIsSuccess, unlike the getter, so code that pairs isSuccess with setSuccess must
     * call this name.
     */
    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
