package com.norrerio.beconnect;

/**
 * Server endpoints. By default BASE_URL and BASE_URL1 point to different hosts; both end with "/", so
 * names are simply appended, e.g. BASE_URL1 + "json_all_ads.php".
 */
public class WeConnect_Url {
    /**
     * When the JVM system property "beconnect.server" is set (e.g. "http://127.0.0.1:8765"), it
     * replaces the scheme and host (and port) of url, and the path is kept; unset, url is returned
     * unchanged.
     */
    public static String host(String url) {
        String server = System.getProperty("beconnect.server");
        if (server == null) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return server + (slash < 0 ? "/" : url.substring(slash));
    }

    /**
     * Written in full rather than built from BASE_URL1, though it has the same prefix. A change of
     * the default host must update both.
     */
    public static final String APP_VERSION = host("https://backend.example/app/mobile_api/mobile_app_version.php");
	public static final String BASE_URL = host("https://portal.example/") ;
    public static final String BASE_URL1 = host("https://backend.example/app/mobile_api/") ;
	/**
	 * Host of batch_branch.php (SplashScreen), outside BASE_URL and BASE_URL1.
	 */
	public static final String BASE_URL2 = host("https://members.example/") ;
	/**
	 * Host of event_response_detail_api.php (EventAttenting_Info), outside the other bases.
	 */
	public static final String BASE_URL3 = host("https://events-server.example/") ;
	public static final String ALL_OFFER = BASE_URL1 + "json_all_ads.php" ;
	public static final String ALL_OFFER_New = BASE_URL1 + "json_all_ads_test.php" ;
	public static final String OFFER_COMMENTS = BASE_URL1 + "json_offer_comments.php" ;
	public static final String LIKE_COMMENT = BASE_URL1 + "advertisement_like_comment.php" ;
	public static final String LIKE_COMMENT_BUZZ = BASE_URL1 + "buzz_like_comment.php" ;
	public static final String GET_LIKE_COMMENT_BUZZ = BASE_URL1 + "json_buzz_comments.php" ;
	public static final String Reply_Comment_BUZZ = BASE_URL1 + "buzz_comment_reply.php" ;
	public static final String GET_Reply_comment_BUZZ = BASE_URL1 + "json_buzz_comments_reply.php" ;
	public static final String NEWS_URL = BASE_URL + "json_news_test.php" ;
	public static final String NEWS_URL_K = BASE_URL + "json_news_feed.php" ;
	/**
	 * Also under the "directory/" subpath of BASE_URL1.
	 */
	public static final String NEWS_ADD_URL = BASE_URL1+"directory/" + "add_news.php" ;
    public static final String DIRECTORY_LIST_URL = BASE_URL + "directory_list.php" ;

    public static final String LEC_URl = BASE_URL + "json_lectures.php" ;
	/**
	 * Ends in "dir_id=", so the caller appends the id value. BuzzCategory, Gallery and
	 * Check_directory are likewise query prefixes awaiting a value.
	 */
	public static final String AddMemWeb = host("https://members.example/member_refer_web_admin.php?dir_id=");
	public static final String BuzzCategory = BASE_URL + "json_buzz.php?UID=";
	public static final String PHONEBOOK_URL_BE = BASE_URL + "json_phonebook_be.php" ;
	public static final String PHONEBOOK_URL_EDU = BASE_URL + "json_phonebook_edu.php" ;
	public static final String PHONEBOOK_URL_BE_NEW = BASE_URL1 + "directory/json_phonebook_be.php" ;

	public static final String BULK_UPLOAD_URL = BASE_URL + "json_updates_directory.php";
    public static final String CHECK_OTP = BASE_URL1 + "directory/get_pin_check.php" ;
    public static final String GET_SHOP_RATING = BASE_URL1 + "json_shop_rating.php" ;
    /**
     * VerifyMobile.SendMobile posts form field "mobile" here and expects JSON with a "response"
     * field.
     */
    public static final String VERIFY_MOBILE = BASE_URL1 + "directory/get_pin.php" ;
    public static final String Gallery = BASE_URL + "json_gallery.php?UID=";
    /**
     * CreateGallery posts an album's photos here (dir_id, mid, mobile, name, image).
     */
    public static final String GALLERY_UPLOAD = BASE_URL + "add_gallery.php";
    public static final String Chat_Pref = BASE_URL1 + "chat_preferences.php";
    /**
     * The chat (ChatScreen, ChatActivity): a member's conversations in a directory, one
     * conversation's messages (opening it marks them read) and sending a message.
     */
    public static final String CHAT_LIST = BASE_URL1 + "chat_list.php";
    public static final String CHAT_MESSAGES = BASE_URL1 + "chat_messages.php";
    public static final String CHAT_SEND = BASE_URL1 + "chat_send.php";
    public static final String Policy_Agree = BASE_URL1 + "user_privacy_policy.php";
	public static final String RESEND_OTP = BASE_URL1 + "directory/resend_pin.php" ;
	public static final String SubAdminDetail = BASE_URL1 + "directory/json_sub_admin_detail.php";
	/**
	 * Already carries "?flag=1", so any further parameters must start with "&".
	 */
	public static final String Column_Directory = BASE_URL1 +"directory/directory_template.php?flag=1";
    public static final String NewsPDFUpload = BASE_URL1 + "directory/fileupload.php";
    public static final String ALL_VENDOR_DETAIL = BASE_URL1 + "all_vendor_details.php";
	public static final String DELETE_DIRECTORY = BASE_URL1 + "directory/delete_directory.php";
	public static final String Check_directory = BASE_URL1 + "directory/check_directory.php?dir_name=";

	/**
	 * A folder prefix, not an endpoint: a photo file name is appended to form the image URL.
	 */
	public static final String PHOTO_URL = BASE_URL + "user_photo_upload/" ;
	public static final String PHOTO_UPLOAD = BASE_URL + "update_photo.php" ;
	public static final String PROFILE_URL = BASE_URL + "profile_update.php" ;
    public static final String NOTIFICATION_URL = BASE_URL + "notification_response.php" ;
    public static final String NOTIFICATION_ACK = BASE_URL + "notification_ack.php" ;
    public static final String SHOP_RATING = BASE_URL1 + "store_rating.php" ;
    public static final String PROFILE_REFRESH = BASE_URL1 + "directory/json_profile_refresh.php" ;
    public static final String MapCity = BASE_URL + "city_directory.php" ;
    public static final String MapCityMem = BASE_URL + "city_user_directory.php" ;
    public static final String CSC_SP_DIR = BASE_URL + "json_instructions.php" ;
	public static final String All_Directory = BASE_URL1 + "directory/json_all_dir.php" ;  //For getting directory from server
	public static final String log_ads_view_call  = BASE_URL1 + "log_ads_view_call.php";
	public static final String feedback_api = BASE_URL1 + "feedback_api.php";
	/**
	 * A directory's hall of fame (Hall_of_Frame), posted dir_id.
	 */
	public static final String HALL_OF_FAME = BASE_URL1 + "hall_of_fame.php";
	/**
	 * Admin pages shown in AdminPanel's tabs (Requests, Users, Publish); each takes dir_id, aid,
	 * user_type and sb_id as query parameters.
	 */
	public static final String AdminRequests = BASE_URL + "admin_requests.php";
	public static final String AdminUsers = BASE_URL + "admin_users.php";
	public static final String AdminPublish = BASE_URL + "admin_publish.php";

}
