/*
 * Holds the current user's role, status, tehsil, institute, employee and user ids plus a login
 * flag in static fields, so one profile is shared by every caller in the process. Each getter
 * returns whatever its setter last stored. Nothing here validates the values or ties them
 * together, so a caller ending a session has to reset each field itself.
 */
package com.selteza.mcollegemate.helper;

public class UserProfile {
    
    /**
     * Every string field reads as null until its setter runs, and the setters store any value,
     * null included.
     */
    private static String role;
    private static String status;
    private static String tehsilId;
    private static String instituteId;
    private static String employeeId;
    private static String userId;
    /**
     * Starts false and changes only through setIsLoggedIn. The id fields are not linked to it, so
     * they can hold values while it is false.
     */
    private static boolean isLoggedIn = false;
    
    public static String getRole() {
        return role;
    }
    
    public static void setRole(String role) {
        UserProfile.role = role;
    }
    
    public static String getStatus() {
        return status;
    }
    
    public static void setStatus(String status) {
        UserProfile.status = status;
    }
    
    public static String getTehsilId() {
        return tehsilId;
    }
    
    public static void setTehsilId(String tehsilId) {
        UserProfile.tehsilId = tehsilId;
    }
    
    public static String getInstituteId() {
        return instituteId;
    }
    
    public static void setInstituteId(String instituteId) {
        UserProfile.instituteId = instituteId;
    }
    
    public static String getEmployeeId() {
        return employeeId;
    }
    
    public static void setEmployeeId(String employeeId) {
        UserProfile.employeeId = employeeId;
    }
    
    
    public static String getUserId() {
        return userId;
    }
    
    public static void setUserId(String userId) {
        UserProfile.userId = userId;
    }
    
    public static boolean isLoggedIn() {
        return isLoggedIn;
    }
    
    public static void setIsLoggedIn(boolean isLoggedIn) {
        UserProfile.isLoggedIn = isLoggedIn;
    }
}
