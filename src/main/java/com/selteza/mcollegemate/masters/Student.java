/*
 * A serializable bag of student details, each held in a public String field, including the date of
 * birth and a date. It has no accessors and no constructor logic.
 */
package com.selteza.mcollegemate.masters;

import java.io.Serializable;

public class Student implements Serializable {
        public String _sno;
        public String _studentName;
        public String _mob;
        public String _email;
        public String _collegeName;
        public String _course;
        public String _id;
        public String _dob;
        public String _imei;
        public String _date;

    }
