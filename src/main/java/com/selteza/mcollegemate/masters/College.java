/*
 * A serializable record of one college: its name, address, awards, district name, type, numeric
 * district and block ids, and a set of code and contact fields. Every field is public, so callers
 * can read and write them directly or through the accessors. The seven-argument constructor fills
 * only the location and descriptive fields. The id, code and contact fields stay at their defaults
 * (0 or null) until something assigns them.
 */
package com.selteza.mcollegemate.masters;

import java.io.Serializable;

public class College implements Serializable {

    public String collegeName;
    public String collegeAddress;
    public String awardsAndAccolades;
    /**
     * The capitalised name is the field itself; getDistrict and setDistrict read and write it.
     */
    public String District;
    public String collegeType;
    public int districtID;
    public int blockID;

    public int getDistrictID() {
        return districtID;
    }

    // Setter for districtID
    public void setDistrictID(int districtID) {
        this.districtID = districtID;
    }

    // Getter for blockID
    public int getBlockID() {
        return blockID;
    }

    // Setter for blockID
    public void setBlockID(int blockID) {
        this.blockID = blockID;
    }

    // Getter for collegeName
    public String getCollegeName() {
        return collegeName;
    }

    // Setter for collegeName
    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    // Getter for collegeAddress
    public String getCollegeAddress() {
        return collegeAddress;
    }

    // Setter for collegeAddress
    public void setCollegeAddress(String collegeAddress) {
        this.collegeAddress = collegeAddress;
    }

    // Getter for awardsAndAccolades
    public String getAwardsAndAccolades() {
        return awardsAndAccolades;
    }

    // Setter for awardsAndAccolades
    public void setAwardsAndAccolades(String awardsAndAccolades) {
        this.awardsAndAccolades = awardsAndAccolades;
    }

    // Getter for District
    public String getDistrict() {
        return District;
    }

    // Setter for District
    public void setDistrict(String district) {
        this.District = district;
    }

    // Getter for collegeType
    public String getCollegeType() {
        return collegeType;
    }

    // Setter for collegeType
    public void setCollegeType(String collegeType) {
        this.collegeType = collegeType;
    }

    /**
     * Arguments run district id, block id, name, address, awards, district name, type. Both ints
     * come first, so passing district and block ids in the wrong order still compiles.
     */
    public College(int districtid, int blockid, String collegename, String collegeaddress, String awardsandaccolades, String district, String collegetype) {
        this.districtID= districtid;
        this.blockID = blockid;
        this.collegeName = collegename;
        this.collegeAddress = collegeaddress;
        this.awardsAndAccolades = awardsandaccolades;
        this.District = district;
        this.collegeType = collegetype;
    }

    /**
     * The id and the fields below it have no accessors and no constructor sets them, so they
     * change only by direct assignment.
     */
    public int id;
    public String collegeCode;
    public String add;
    public String insll;
    public String email;
    public String collegeMobile;
    public String website;
    /**
     * Leaves every field at its default, for code that builds a college one field at a time.
     */
    public College() {
    }

}
