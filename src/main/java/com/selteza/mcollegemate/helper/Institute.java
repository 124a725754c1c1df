/*
 * Holds one institute's details: name, code, type, address, phone, mail, verification status,
 * nodal officer and id. Each is a string with its own getter and setter and no checks.
 */
package com.selteza.mcollegemate.helper;

public class Institute {
    private String iName;
    private String iCode;
    private String iType;
    private String iAddress;
    private String iPhoneNumber;
    private String iMail;
    /**
     * The verification status is stored as whatever string was set. No fixed set of values is
     * enforced here.
     */
    private String iVerificationStatus;
    private String iScholarNodalOfficer;
    /**
     * The id is separate from iCode. Both are text, so comparisons between records use string
     * equality, not numeric order.
     */
    private String id;

    public String getiName() {
        return iName;
    }

    public void setiName(String iName) {
        this.iName = iName;
    }

    public String getiCode() {
        return iCode;
    }

    public void setiCode(String iCode) {
        this.iCode = iCode;
    }

    public String getiType() {
        return iType;
    }

    public void setiType(String iType) {
        this.iType = iType;
    }

    public String getiAddress() {
        return iAddress;
    }

    public void setiAddress(String iAddress) {
        this.iAddress = iAddress;
    }

    public String getiPhoneNumber() {
        return iPhoneNumber;
    }

    public void setiPhoneNumber(String iPhoneNumber) {
        this.iPhoneNumber = iPhoneNumber;
    }

    public String getiMail() {
        return iMail;
    }

    public void setiMail(String iMail) {
        this.iMail = iMail;
    }

    public String getiScholarNodalOfficer() {
        return iScholarNodalOfficer;
    }

    public void setiScholarNodalOfficer(String iScholarNodalOfficer) {
        this.iScholarNodalOfficer = iScholarNodalOfficer;
    }

    public String getiVerificationStatus() {
        return iVerificationStatus;
    }

    public void setiVerificationStatus(String iVerificationStatus) { this.iVerificationStatus = iVerificationStatus; }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
