/*
 * A mutable record of one course at an institute: its code, name, sub-branch, seat count and three
 * annual fees (general, SC and ST). Fields are public, and every field except courseCode has a
 * getter and a setter. Fees and seats are ints that default to 0.
 */
package com.selteza.mcollegemate.masters;

public class Course   {
    public String courseCode;
    public String courseName;
    public String subbranchName;
    /**
     * The fee fields take any int with no range check. An unset fee reads 0, the same as a fee set
     * to zero.
     */
    public int annualFee;
    public int annualFeeSC;
    public int annualFeeST;
    public int id;
    /**
     * collegeCode and InstituteID each point to the owning institute, one as a code and one as an
     * id. They are stored separately, and setting one does not update the other.
     */
    public String collegeCode;

    public String InstituteID;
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

    /**
     * Writes the capitalised field. The parameter differs from it only in case, so no this
     * qualifier is needed.
     */
    public void setInstituteID(String instituteID) {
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
