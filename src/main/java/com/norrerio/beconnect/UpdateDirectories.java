/*
 * Background service that pulls bulk directory changes from the server and applies them to
 * per-directory SharedPreferences. onHandleIntent posts the request data from
 * HTTPRequest.getBulkRequestData and passes any reply other than "No record Found." to
 * insertUpdatedDataInDirectories, which walks the data array one directory entry at a time. For
 * each entry it merges added and deleted member records into the "<name>_records" preferences and
 * replaces the offer menu and subadmin strings. It also flags a blocked directory in the applist
 * preferences and raises notifications. IntentService runs onHandleIntent on its own worker
 * thread, so the network call and preference writes stay off the main thread.
 */
package com.norrerio.beconnect;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrerio.beconnect.fcm.NotificationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDirectories extends IntentService {
    /**
     * Key of the '#'-separated member id list in each "<name>_records" file; each id's full record
     * is stored under E_RECORD plus the id.
     */
    private final String MID_VALUE = "midval";
    private final String E_RECORD = "record";
    private final String OFFER_MENU = "offer";
    private final String SubAdmin = "subadmin";
    private final String Offer_LIST_SHAREDPREF = "offerlist";
    private final String Subadmin_LIST_SHAREDPREF = "subadminlist";
    private NotificationUtils notificationUtils;
    /**
     * Shared across loop iterations, so timestamp keeps the previous value if formatting fails.
     */
    String delete_flag, timestamp;

    public UpdateDirectories() {
        // Names the worker thread that IntentService creates.
        super("UpdateDirectories");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent != null) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(WeConnect_Url.BULK_UPLOAD_URL);
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
                nameValuePair.add(new BasicNameValuePair("bulk_update", HTTPRequest.getBulkRequestData(this)));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                HttpResponse response = httpClient.execute(httpPost);
                String convert_Response = Utility.inputStreamToString(response.getEntity().getContent()).toString();
                // Only this exact text means nothing to apply. Any other reply, including an error
                // page, goes to the JSON parser, whose failure is only logged.
                if (!convert_Response.equals("No record Found.")) {
                    insertUpdatedDataInDirectories(convert_Response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A missing or empty data array does nothing. One catch wraps the whole loop, so any exception
     * stops all remaining entries, while changes already committed for earlier entries stay.
     */
    public void insertUpdatedDataInDirectories(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            final JSONArray array = jsonObject.optJSONArray("data");
            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    boolean add_update = false;
                    // This entry's counts of added and deleted records, for its notification.
                    int length = 0, length1 = 0;
                    JSONObject json_data = array.getJSONObject(i);

                    String dir_name = json_data.optString("directory_name").trim();
                    // Drops everything up to the first '_': "12_Sales" becomes "Sales"; with no
                    // '_', indexOf gives -1, so the whole name is kept.
                    dir_name = dir_name.substring(dir_name.indexOf("_") + 1, dir_name.length());

                    // Each directory has three preference files named from the stripped name:
                    // "Sales_records", "offerlistSales" and "subadminlistSales".
                    SharedPreferences EditRecordPrefs = getSharedPreferences(dir_name + "_records", Context.MODE_PRIVATE);
                    SharedPreferences EditOfferPrefs = getSharedPreferences(Offer_LIST_SHAREDPREF + dir_name, Context.MODE_PRIVATE);
                    SharedPreferences EditSubadminPrefs = getSharedPreferences(Subadmin_LIST_SHAREDPREF + dir_name, Context.MODE_PRIVATE);


                    if (EditRecordPrefs != null) {
                        SharedPreferences.Editor editor = EditRecordPrefs.edit();
                        String UidValues = EditRecordPrefs.getString(MID_VALUE, "");
                        StringTokenizer tokens = new StringTokenizer(UidValues, "#");

                        if (json_data.has("add")) {
                            final JSONArray add = json_data.getJSONArray("add");
                            if (add.length() > 0) {
                                length = add.length();
                                // Membership is checked against the ids stored before this entry,
                                // so an id already present is not appended again, but its record
                                // is still overwritten.
                                List<String> Mid_List_Array = Arrays.asList(tokens.toArray());
                                for (int k = 0; k < add.length(); k++) {
                                    String midval = add.getString(k);
                                    // Each item is "<id>#<rest>": "20#..." gives id 20, appended
                                    // as "#20", and the whole item is stored under record20; an
                                    // item without '#' throws here and ends all processing.
                                    midval = midval.substring(0, midval.indexOf("#"));
                                    if (!Mid_List_Array.contains(midval))
                                        UidValues += "#" + midval;
                                    editor.putString(E_RECORD + midval, add.getString(k));
                                }
                                editor.putString(MID_VALUE, UidValues);
                                editor.commit();
                                add_update = true;
                            }

                        }

                        if (json_data.has("delete")) {
                            final JSONArray delete = json_data.getJSONArray("delete");
                            if (delete.length() > 0) {
                                length1 = delete.length();
                                // UidValues already includes the ids added above for this entry,
                                // so an id that is both added and deleted ends up removed.
                                String[] user_token_list_array = new StringTokenizer(UidValues, "#").toArray();
                                List<String> user_token_list = new ArrayList<String>(Arrays.asList(user_token_list_array));
                                for (int k = 0; k < delete.length(); k++) {
                                    String delete_mid = delete.getString(k);
                                    // remove(Object) drops only the first match and ignores ids
                                    // that are not in the list.
                                    user_token_list.remove(delete_mid);
                                    editor.remove(E_RECORD + delete_mid);
                                    add_update = true;
                                }
                                // Rebuilt with a trailing '#': remaining ids 12 and 20 give
                                // "12#20#", unlike the leading '#' the add branch uses.
                                String new_midval_str = "";
                                for (int k = 0; k < user_token_list.size(); k++) {
                                    new_midval_str += user_token_list.get(k) + "#";
                                }
                                editor.putString(MID_VALUE, new_midval_str);
                                editor.commit();
                            }
                        }


                        //---------------------------------OFFER MENU-----------------------------
                        if (json_data.has("offer_menu")) {
                            String offer_menu = json_data.optString("offer_menu");
                            SharedPreferences.Editor editor2 = EditOfferPrefs.edit();
                            // The key is removed and committed first, so the getString below
                            // returns "" and the stored value becomes "#" plus the new menu,
                            // replacing the old one.
                            editor2.remove(OFFER_MENU);
                            editor2.commit();
                            editor2.putString(OFFER_MENU, EditOfferPrefs.getString(OFFER_MENU, "") + "#" + offer_menu).commit();
                            editor2.commit();

                            for (Map.Entry<String, ?> entry : EditOfferPrefs.getAll().entrySet()) {
                            }
                        }

                        //---------------------------------SUBADMIN-----------------------------
                        if (json_data.has("subadmin")) {
                            String subadmin = json_data.optString("subadmin");
                            SharedPreferences.Editor editor1 = EditSubadminPrefs.edit();
                            // Same remove-then-write sequence as the offer menu, so the stored
                            // value becomes "#" plus the new subadmin text.
                            editor1.remove(SubAdmin);
                            editor1.commit();
                            editor1.putString(SubAdmin, EditSubadminPrefs.getString(SubAdmin, "") + "#" + subadmin).commit();
                            editor1.commit();
                            for (Map.Entry<String, ?> entry : EditSubadminPrefs.getAll().entrySet()) {
                            }
                        }
                        if (json_data.has("member_delete_flag")) {
                            delete_flag = json_data.optString("member_delete_flag");
                            // Only the exact text YES blocks the directory.
                            if (delete_flag.equals("YES")) {
                                final SharedPreferences listPrefs = getSharedPreferences("applist", Context.MODE_PRIVATE);
                                String ListNames = listPrefs.getString("listnames", "");
                                StringTokenizer tokens1 = new StringTokenizer(ListNames, "#");
                                List<String> preDL = Arrays.asList(tokens1.toArray());
                                // Position of this directory among the '#'-separated listnames; it
                                // is -1 when the name is absent, and that -1 is still stored.
                                int j = preDL.indexOf(dir_name);
                                final Calendar cal = Calendar.getInstance();
                                SimpleDateFormat realtech = new SimpleDateFormat(
                                        "HH:mm:ss");
                                try {
                                    timestamp = realtech.format(cal.getTime());
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                                SharedPreferences.Editor editor2 = listPrefs.edit();
                                editor2.putInt("remove_directory", j);
                                editor2.commit();
                                showNotificationMessage(getApplicationContext(), "Directory Deleted", "Directory (" + dir_name + ") access has been blocked.", timestamp, new Intent(getApplicationContext(), Lists_activity.class));
                            }
                        }
                        // Set by any non-empty add or delete list; sendNotification then decides
                        // whether anything is shown.
                        if (add_update) {
                            sendNotification(dir_name, length, length1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotificationMessage(Context applicationContext, String Title, String Message, String Time, Intent intent) {
        notificationUtils = new NotificationUtils(applicationContext);
        // An activity started from a service context needs NEW_TASK; CLEAR_TASK makes the
        // notification open Lists_activity as a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(Title, Message, Time, intent);
    }

    public void sendNotification(String dir_name, int length, int length1) {
        // Only pure removals are announced: 0 added and 3 deleted in "Sales" gives "Sales
        // directory has been updated. 3 records removed successfully.", while 2 added and 3
        // deleted shows nothing.
        if (length1 > 0 && length == 0) {
            Utility.sendNotification(dir_name + " directory has been updated. " + length1 + " records removed successfully.", this);
        }
    }

}
