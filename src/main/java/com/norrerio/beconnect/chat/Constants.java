/*
 * Names the shared preferences file and its keys, a notification ID, and a mutable static flag.
 */
package com.norrerio.beconnect.chat;

public class Constants {
    public static final String SHARED_PREF_NAME = "simplifiedcodingchat";
    public static final String USER_NAME = "username";
    public static final String USER_EMAIL = "useremail";
    public static final String USER_ID = "userid";
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final int NOTIFICATION_ID = 235;
    /**
     * Not final, so any code may reassign it; all readers in the process share one value.
     */
    public static String what="start";

}
