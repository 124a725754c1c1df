/*
 * Holds one syllabus entry as five strings: title, sub-branch, academic year, semester name and
 * web address. Each starts null and the setters keep their arguments as given, so the year and
 * semester are free text, not numbers.
 */
package com.selteza.mcollegemate.helper;

public class Syllabus {

    private String title;
    private String subBranch;
    private String academicYear;
    private String semesterName;
    /**
     * Not checked as a URL; any string is kept.
     */
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubBranch() {
        return subBranch;
    }

    public void setSubBranch(String subBranch) {
        this.subBranch = subBranch;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
