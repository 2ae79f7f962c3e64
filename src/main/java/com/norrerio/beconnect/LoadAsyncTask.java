package com.norrerio.beconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads directories (PHONEBOOK_URL_BE_NEW, one post of dir_id and mobile each) and stores each
 * one the server answers "ok" for; then hands every answer to the activity's asyncResult.
 *
 * What a download writes:
 * - applist: one entry per directory, in the same order, each entry prefixed by '#', in
 *   listnames, uidval, APP_CATEGORY, APP_THUMB, DESCRIPTION, MOBILE (the number with its country
 *   code, e.g. "#+919876500001"), MOBILE1 (the same number without "+91"), PIN, subdir,
 *   subdir_url, subdir_id, admin ("Y"/"N"), admin_id. A directory already listed (same dir_id)
 *   keeps its position and gets its entries replaced; an empty value is stored as "NA".
 * - "<name>_records": midval ('#'-list of member ids, the user's own first), record0 (the label
 *   row) and record<mid> (each member's record); the old records are removed first.
 * - "<name>_sorting"/sortname ('#'-list), "weblist<name>"/weburl, "offerlist<name>"/offer and
 *   "subadminlist<name>"/subadmin (each "#" + value), "<name>_subAdminArray"/subadmin_idArray (the
 *   sub_admins JSON array), "website<name>"/website, "fb<name>"/fb, "twitter<name>"/twitter,
 *   "linkedin<name>"/linked and "whatsapp<name>"/whstapp (plain values).
 */
public class LoadAsyncTask extends AsyncTask<Void, Void, ArrayList<String>> {

    /**
     * Implemented by the activity that starts the task: result is the server's "response" text
     * ("ok", "No record found", "Invalid Directory ID.", ...) or a connection error message;
     * position is the directory's index in the arrays given to the task, or -1 when it was given
     * one directory.
     */
    public interface OnCompleteAsyncTask {
        void asyncResult(String result, int position);
    }

    private final String APP_LIST_SHAREDPREF = "applist";
    private final String[] APP_LISTS = {"listnames", "uidval", "APP_CATEGORY", "APP_THUMB",
            "DESCRIPTION", "MOBILE", "MOBILE1", "PIN", "subdir", "subdir_url", "subdir_id", "admin",
            "admin_id"};
    private final String MID_VALUE = "midval";
    private final String E_RECORD = "record";

    private Activity activity;
    private Dialog dialog;
    private boolean refresh;
    private String[] uids;
    private String[] mobiles;

    /**
     * refresh: the directories are already on this device; their own settings kept in
     * "<name>_records" (chosen columns, profile-update flag) stay. Otherwise that file starts
     * afresh. mobiles[i] is the number posted with uids[i]; when missing, the verified number.
     */
    public LoadAsyncTask(Activity activity, Dialog dialog, boolean refresh, String[] uids, String[] mobiles) {
        this.activity = activity;
        this.dialog = dialog;
        this.refresh = refresh;
        this.uids = uids == null ? new String[0] : uids;
        this.mobiles = mobiles == null ? new String[0] : mobiles;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> results = new ArrayList<String>();
        String verified = activity.getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", "null");
        for (int i = 0; i < uids.length; i++) {
            String mobile = i < mobiles.length ? mobiles[i] : verified;
            results.add(load(uids[i], mobile));
        }
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList<String> results) {
        super.onPostExecute(results);
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity instanceof OnCompleteAsyncTask) {
            for (int i = 0; i < results.size(); i++) {
                ((OnCompleteAsyncTask) activity).asyncResult(results.get(i), results.size() == 1 ? -1 : i);
            }
        }
    }

    /**
     * Posts one download and stores it when the answer is "ok"; returns the answer's "response".
     */
    private String load(String uid, String mobile) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(WeConnect_Url.PHONEBOOK_URL_BE_NEW);
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            nameValuePair.add(new BasicNameValuePair("dir_id", uid));
            nameValuePair.add(new BasicNameValuePair("mobile", mobile));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            HttpResponse response = httpClient.execute(httpPost);
            String body = SmsActivity.convertStreamToString(response.getEntity().getContent());
            JSONObject jsonObject = new JSONObject(body);
            String result = jsonObject.optString("response");
            if (result.trim().equals("ok")) {
                save(jsonObject, mobile);
            }
            return result;
        } catch (ConnectTimeoutException e) {
            return "Connection Timeout. Please retry after some time.";
        } catch (SocketTimeoutException e) {
            return "Socket Timeout. No data is received, please retry after some time.";
        } catch (Exception e) {
            e.printStackTrace();
            return activity.getString(R.string.error_msg);
        }
    }

    private void save(JSONObject o, String mobile) throws Exception {
        String name = o.optString("dir_name").trim();
        String uid = o.optString("dir_id").trim();

        SharedPreferences myPrefs = activity.getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        String[] listed = new StringTokenizer(myPrefs.getString("uidval", ""), "#").toArray();
        int position = -1;
        for (int i = 0; i < listed.length; i++) {
            if (listed[i].trim().equals(uid)) {
                position = i;
            }
        }
        String[] values = {name, uid, o.optString("type"), o.optString("dir_logo"),
                o.optString("description"), mobile, mobile.replace("+91", ""), o.optString("pin"),
                o.optString("subdir"), o.optString("subdir_url"), o.optString("subdir_id"),
                o.optString("admin"), o.optString("admin_id")};
        SharedPreferences.Editor editor = myPrefs.edit();
        for (int k = 0; k < APP_LISTS.length; k++) {
            editor.putString(APP_LISTS[k], putEntry(myPrefs.getString(APP_LISTS[k], ""), position, values[k]));
        }
        editor.commit();

        SharedPreferences rec = activity.getSharedPreferences(name + "_records", Context.MODE_PRIVATE);
        SharedPreferences.Editor recEditor = rec.edit();
        if (!refresh) {
            recEditor.clear();
        }
        for (String key : rec.getAll().keySet()) {
            if (key.startsWith(E_RECORD) || key.equals(MID_VALUE)) {
                recEditor.remove(key);
            }
        }
        String mid = o.optString("mid").trim();
        String midval = "#" + mid;
        JSONArray records = o.optJSONArray("records");
        for (int i = 0; records != null && i < records.length(); i++) {
            String record = records.getString(i);
            String id = record.substring(0, record.indexOf("#")).trim();
            if (!id.equals(mid)) {
                midval += "#" + id;
            }
            recEditor.putString(E_RECORD + id, record);
        }
        recEditor.putString(MID_VALUE, midval);
        recEditor.putString(E_RECORD + "0", o.optString("labels"));
        recEditor.commit();

        String sortname = "";
        JSONArray sort = o.optJSONArray("sort_columns");
        for (int i = 0; sort != null && i < sort.length(); i++) {
            sortname += "#" + sort.getString(i);
        }
        putString(name + "_sorting", "sortname", sortname);
        putString("weblist" + name, "weburl", "#" + o.optString("web_url"));
        putString("offerlist" + name, "offer", "#" + o.optString("offer_menu"));
        putString("subadminlist" + name, "subadmin", "#" + o.optString("subadmin"));
        JSONArray subAdmins = o.optJSONArray("sub_admins");
        putString(name + "_subAdminArray", "subadmin_idArray", subAdmins == null ? "[]" : subAdmins.toString());
        putString("website" + name, "website", entry(o.optString("website")));
        putString("fb" + name, "fb", entry(o.optString("facebook")));
        putString("twitter" + name, "twitter", entry(o.optString("twitter")));
        putString("linkedin" + name, "linked", entry(o.optString("linkedin")));
        putString("whatsapp" + name, "whstapp", entry(o.optString("whatsapp")));
    }

    private void putString(String file, String key, String value) {
        activity.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * An empty value is "NA", so that the '#'-lists stay parallel (the tokenizer drops empty
     * entries); a '#' inside a value becomes a space.
     */
    private static String entry(String value) {
        value = value == null ? "" : value.replace("#", " ").trim();
        return value.equals("") ? "NA" : value;
    }

    /**
     * The '#'-list with the entry at position replaced, or with the entry added at the end when
     * position is -1 (or past the end): "#a#b" with "c" at 1 is "#a#c", at -1 "#a#b#c".
     */
    private static String putEntry(String list, int position, String value) {
        String[] entries = new StringTokenizer(list, "#").toArray();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < entries.length; i++) {
            joined.append("#").append(i == position ? entry(value) : entries[i]);
        }
        if (position < 0 || position >= entries.length) {
            joined.append("#").append(entry(value));
        }
        return joined.toString();
    }
}
