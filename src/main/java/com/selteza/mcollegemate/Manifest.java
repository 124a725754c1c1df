/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.selteza.mcollegemate;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selteza.mcollegemate.permission.C2D_MESSAGE";
    }
}
