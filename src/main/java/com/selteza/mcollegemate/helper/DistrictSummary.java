/*
 * Holds a student count with a status string; noOfStudents is a primitive int, so an unset count
 * reads 0, not null.
 */
package com.selteza.mcollegemate.helper;

public class DistrictSummary {

    private int noOfStudents;
    private String status;

    public int getNoOfStudents() {
        return noOfStudents;
    }

    public void setNoOfStudents(int noOfStudents) {
        this.noOfStudents = noOfStudents;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
