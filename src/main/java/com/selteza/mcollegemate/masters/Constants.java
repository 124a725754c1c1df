/*
 * Shared static strings: the portal's base URL and the name of the institutes table.
 */
package com.selteza.mcollegemate.masters;

public class Constants {
    public static String hedurlportal = "https://www.epravesh.nic.in";

    public static String Collge_Table = "Institutes";
}
