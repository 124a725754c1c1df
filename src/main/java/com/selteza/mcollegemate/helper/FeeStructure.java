/*
 * Holds one fee row, identified by course code, course year, academic year and branch, with six
 * totals split by category (SC, ST, OBC) and by boys and girls. Every value is a string, so the
 * getters and setters pass text through without checks. Any display or sum has to parse each total
 * itself.
 */
package com.selteza.mcollegemate.helper;

public class FeeStructure {

    private String courseCode;
    private String courseYear;
    private String academicYear;
    private String branchName;
    /**
     * The six totals form a grid of three categories by two genders, and each name gives the
     * category first, then the gender. Adding a category therefore means adding a boys and a girls
     * pair.
     */
    private String scBoysTotal;
    private String scGirlsTotal;
    private String stBoysTotal;
    private String stGirlsTotal;
    private String obcBoysTotal;
    private String obcGirlsTotal;

    /**
     * Unset fields read as null. A caller summing totals has to treat null or empty text
     * separately before parsing.
     */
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

    public String getCourseYear() {
        return courseYear;
    }

    public void setCourseYear(String courseYear) {
        this.courseYear = courseYear;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getScBoysTotal() {
        return scBoysTotal;
    }

    public void setScBoysTotal(String scBoysTotal) {
        this.scBoysTotal = scBoysTotal;
    }

    public String getScGirlsTotal() {
        return scGirlsTotal;
    }

    public void setScGirlsTotal(String scGirlsTotal) {
        this.scGirlsTotal = scGirlsTotal;
    }

    public String getStBoysTotal() {
        return stBoysTotal;
    }

    public void setStBoysTotal(String stBoysTotal) {
        this.stBoysTotal = stBoysTotal;
    }

    public String getStGirlsTotal() {
        return stGirlsTotal;
    }

    public void setStGirlsTotal(String stGirlsTotal) {
        this.stGirlsTotal = stGirlsTotal;
    }

    public String getObcBoysTotal() {
        return obcBoysTotal;
    }

    public void setObcBoysTotal(String obcBoysTotal) {
        this.obcBoysTotal = obcBoysTotal;
    }

    public String getObcGirlsTotal() {
        return obcGirlsTotal;
    }

    public void setObcGirlsTotal(String obcGirlsTotal) {
        this.obcGirlsTotal = obcGirlsTotal;
    }
}
