/*
 * Holds one teacher's profile as strings, from institute id and name to contact details, plus a
 * success flag. All string fields start null and isSuccess starts false, so a profile nobody
 * filled reads as not successful.
 */
package com.selteza.mcollegemate.helper;

public class TeacherProfile {

    /**
     * insId is a String here, unlike the int ids in StudentProfile, so ids from the two classes
     * compare only as text.
     */
    private String insId;
    private String insName;
    private String empCode;
    private String empName;
    private String designationName;
    private String dob;
    private String mail;
    /**
     * Kept as text, so leading zeros and a plus sign survive.
     */
    private String mobileNo;
    private boolean isSuccess;

    public String getInsId() {
        return insId;
    }

    public void setInsId(String insId) {
        this.insId = insId;
    }

    public String getInsName() {
        return insName;
    }

    public void setInsName(String insName) {
        this.insName = insName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
