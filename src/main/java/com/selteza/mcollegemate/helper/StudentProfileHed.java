/*
 * Keeps the current student's profile ids in static fields: district, college, department, branch,
 * sub-branch, applicant, academic year and college code. Every part of the app therefore reads and
 * writes one shared set without passing an instance around. Values remain until they are
 * overwritten or the process ends, and they read as null until first set.
 */
package com.selteza.mcollegemate.helper;

public class StudentProfileHed {

    private static String stuDistrictId;
    private static String stuCollegeId;
    private static String stuDeptId;
    private static String stuBranchId;
    private static String subBranchId;
    /**
     * The only instance field. Setting it on one object does not affect another object or the
     * static profile values, and it starts false.
     */
    private boolean isProfileSet = false;
    private static String applicantId;
    private static String academicYearId;
    private static String collegeCode;

    /**
     * The static setters overwrite the single shared value from any caller, with no
     * synchronization.
     */
    public static String getStuDistrictId() {
        return stuDistrictId;
    }

    public static void setStuDistrictId(String stuDistrictId) {
        StudentProfileHed.stuDistrictId = stuDistrictId;
    }

    public static String getStuCollegeId() {
        return stuCollegeId;
    }

    public static void setStuCollegeId(String stuCollegeId) { StudentProfileHed.stuCollegeId = stuCollegeId; }

    public static String getStuDeptId() {
        return stuDeptId;
    }

    public static void setStuDeptId(String stuDeptId) {
        StudentProfileHed.stuDeptId = stuDeptId;
    }

    public static String getStuBranchId() {
        return stuBranchId;
    }

    public static void setStuBranchId(String stuBranchId) {
        StudentProfileHed.stuBranchId = stuBranchId;
    }

    public boolean isProfileSet() {
        return isProfileSet;
    }

    public void setIsProfileSet(boolean isProfileSet) { this.isProfileSet = isProfileSet; }

    public static String getSubBranchId() { return subBranchId; }

    public static void setSubBranchId(String subBranchId) { StudentProfileHed.subBranchId = subBranchId; }

    public static String getApplicantId() {
        return applicantId;
    }

    public static void setApplicantId(String applicantId) {
        StudentProfileHed.applicantId = applicantId;
    }

    public static String getAcademicYearId() { return academicYearId; }

    public static void setAcademicYearId(String academicYearId) {
        StudentProfileHed.academicYearId = academicYearId;
    }

    public static String getCollegeCode() { return collegeCode; }

    public static void setCollegeCode(String collegeCode) {
        StudentProfileHed.collegeCode = collegeCode;
    }
}
