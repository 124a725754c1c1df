/*
 * Declares an empty class with no fields or methods; instances carry no data.
 */
package com.selteza.mcollegemate.helper;

public class Suggestions {
}
