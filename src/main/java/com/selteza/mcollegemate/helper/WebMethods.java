/*
 * Names the two request methods, GET and POST, as enum constants.
 */
package com.selteza.mcollegemate.helper;

public enum WebMethods {
    GET,
    POST
}
