/*
 * A mutable course record: its code, name, sub-branch, seat count and three annual fee amounts
 * (general, SC and ST). Fields are public, and all of them except courseCode have a getter and a
 * setter. Seats and fees are ints that start at 0, and nothing checks their range.
 */
package com.selteza.mcollegemate.smartphone;

public class Course {
    public String courseCode;
    public String courseName;
    public String subbranchName;
    public int annualFee;
    public int annualFeeSC;
    public int annualFeeST;
    public int id;
    /**
     * collegeCode and InstituteID both refer to the owning institute but are stored independently.
     * Changing one leaves the other as it was.
     */
    public String collegeCode;

    public String InstituteID;
    /**
     * A plain int with no lower bound. The 0 default reads the same as zero seats.
     */
    public int seats;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollegeCode() {
        return collegeCode;
    }

    public void setCollegeCode(String collegeCode) {
        this.collegeCode = collegeCode;
    }

    public String getInstituteID() {
        return InstituteID;
    }

    public void setInstituteID(String instituteID) {
        // Assigns the capitalised field without this, because the parameter name differs from it
        // in case.
        InstituteID = instituteID;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubbranchName() {
        return subbranchName;
    }

    public void setSubbranchName(String subbranchName) {
        this.subbranchName = subbranchName;
    }

    public int getAnnualFee() {
        return annualFee;
    }

    public void setAnnualFee(int annualFee) {
        this.annualFee = annualFee;
    }

    public int getAnnualFeeSC() {
        return annualFeeSC;
    }

    public void setAnnualFeeSC(int annualFeeSC) {
        this.annualFeeSC = annualFeeSC;
    }

    public int getAnnualFeeST() {
        return annualFeeST;
    }

    public void setAnnualFeeST(int annualFeeST) {
        this.annualFeeST = annualFeeST;
    }

}
