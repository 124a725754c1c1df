/*
 * A serializable student record made of public fields. All of them are strings except _yearId, an
 * int that reads 0 until assigned. It has no accessors and no constructor logic.
 */
package com.selteza.mcollegemate.smartphone;

import java.io.Serializable;

public  class Student implements Serializable {
        public String _sno;
        public String _studentName;
        public String _mob;

        public int _yearId;
        public String _email;
        public String _collegeName;
        public String _course;
        public String _id;
        public String _dob;
        public String _imei;
        public String _date;
    }
