/*
 * Pairs two strings, dId and dName, both null until their setters run; nothing checks or links
 * them.
 */
package com.selteza.mcollegemate.helper;

public class Departments {

    private String dId;
    private String dName;

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }
}
