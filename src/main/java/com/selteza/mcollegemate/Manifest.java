package com.selteza.mcollegemate;

public final class Manifest extends java.lang.Object {
    public Manifest() {
        super();
    }
    public static final class permission extends java.lang.Object {
        public static final java.lang.String C2D_MESSAGE="com.selteza.mcollegemate.permission.C2D_MESSAGE";
        public permission() {
            super();
        }
    }
}
