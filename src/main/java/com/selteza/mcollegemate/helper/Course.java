/*
 * Holds one course record: name, code, duration, seat count, a cManyataTill value, status, branch
 * and academic year. Each is a string with a matching getter and setter.
 */
package com.selteza.mcollegemate.helper;

public class Course {
    private String cCourse;
    private String cCourseCode;
    private String cCourseDuration;
    /**
     * Seats and duration are strings as well, so any arithmetic on them needs parsing, and parsing
     * fails on empty or non-numeric text.
     */
    private String cSeats;
    private String cManyataTill;
    private String cCourseStatus;
    private String cBranch;
    private String cAcademicYear;

    public String getcBranch() { return cBranch; }

    public void setcBranch(String cBranch) { this.cBranch = cBranch;  }

    public String getcAcademicYear() { return cAcademicYear; }

    public void setcAcademicYear(String cAcademicYear) { this.cAcademicYear = cAcademicYear; }

    /**
     * The accessors only pass values through. Nothing here trims, validates or defaults a field,
     * so unset fields read as null.
     */
    public String getcCourse() { return cCourse;  }

    public void setcCourse(String cCourse) { this.cCourse = cCourse;  }

    public String getcCourseCode() {
        return cCourseCode;
    }

    public void setcCourseCode(String cCourseCode) {
        this.cCourseCode = cCourseCode;
    }

    public String getcCourseDuration() {
        return cCourseDuration;
    }

    public void setcCourseDuration(String cCourseDuration) {
        this.cCourseDuration = cCourseDuration;
    }

    public String getcSeats() {
        return cSeats;
    }

    public void setcSeats(String cSeats) {
        this.cSeats = cSeats;
    }

    public String getcManyataTill() {
        return cManyataTill;
    }

    public void setcManyataTill(String cManyataTill) {
        this.cManyataTill = cManyataTill;
    }

    public String getcCourseStatus() {
        return cCourseStatus;
    }

    public void setcCourseStatus(String cCourseStatus) { this.cCourseStatus = cCourseStatus; }
}
