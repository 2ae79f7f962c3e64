/*
 * Holds two mutable app-wide strings, both starting empty.
 */
package com.norrerio.beconnect;

public class Constants {


    public static String Event_msg = "";
    public static String Update = "";

}
