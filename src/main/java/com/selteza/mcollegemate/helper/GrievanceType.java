/*
 * Pairs a grievance type's id with its display text, both held as strings with a getter and setter
 * each.
 */
package com.selteza.mcollegemate.helper;

public class GrievanceType {
    private String grieId;
    private String grieType;

    public String getGrieId() {
        return grieId;
    }

    public void setGrieId(String grieId) {
        this.grieId = grieId;
    }

    public String getGrieType() {
        return grieType;
    }

    public void setGrieType(String grieType) {
        this.grieType = grieType;
    }
}
