/*
 * Groups string constants: an app version, names for a record and several notification kinds, and
 * a base URL. All except BASE_URL are non-final statics, so any code can reassign them.
 */
package com.norrerio.beconnect;

public class AppConstants {


	public static String APP_VERSION = "1.6";
	public static String PREF_RECORD = "record";
	public static String PREF_NOTIFICATION_NEWS_KEY = "notification_news";
	public static String PREF_NOTIFICATION_Gen_NEWS_KEY = "notification_gen_news";
	public static String PREF_NOTIFICATION_JOBS_KEY = "notification_jobs";
	public static String PREF_NOTIFICATION_EVENT_KEY = "notification_event";
    public static String PREF_NOTIFICATION_CHAT_KEY = "notification_chat";
	public static String PREF_NOTIFICATION_IND_CHAT_KEY = "notification_ind_chat";
	public static String PREF_NOTIFICATION_INS_KEY = "notification_ins";
	public static String PREF_NOTIFICATION_CHAT_GRP = "notification_chat_grp";
	public static String PREF_TOTAL_COUNT = "total_count";

	/**
	 * Computed once, when the class is first loaded, by passing the server address to
	 * WeConnect_Url.host.
	 */
	public final static String BASE_URL = WeConnect_Url.host("https://app-server.example/");

}
