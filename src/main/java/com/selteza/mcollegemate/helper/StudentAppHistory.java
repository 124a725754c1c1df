/*
 * Records one step in a student's application history: the year, the student id, the crudId and
 * crudByName values, the status and the insert time.
 */
package com.selteza.mcollegemate.helper;

public class StudentAppHistory {
    /**
     * Unlike the other holders, these fields have package access and numeric types where numbers
     * are expected. An unset year or id reads as 0.
     */
    int year;
    long studentId;
    long crudId;
    String status;
    String crudByName;
    String insertTime;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getCrudId() {
        return crudId;
    }

    public void setCrudId(long crudId) {
        this.crudId = crudId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCrudByName() {
        return crudByName;
    }

    public void setCrudByName(String crudByName) {
        this.crudByName = crudByName;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }
}
