/*
 * Carries one student's profile: name, ids, institute, course, birth date, address, category and a
 * response string. studentId and instituteId are ints and so read 0 before they are set, while
 * every other field is a String that reads null; setters store values unchanged.
 */
package com.selteza.mcollegemate.helper;

public class StudentProfile {

    private String studentName;
    /**
     * Defaults to 0, which cannot be told apart from a real id of 0.
     */
    private int studentId;
    private String fName;
    private String instituteName;
    private String course;
    /**
     * A flag kept as a String rather than a boolean, so callers compare text instead of testing
     * true or false.
     */
    private String haveProfile;
    /**
     * Birth date as unparsed text; its format is whatever the setter was given.
     */
    private String dob;
    private String address;
    private String categoryName;
    private int instituteId;
    private String response;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getHaveProfile() {
        return haveProfile;
    }

    public void setHaveProfile(String haveProfile) {
        this.haveProfile = haveProfile;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(int instituteId) {
        this.instituteId = instituteId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
