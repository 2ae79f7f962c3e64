package com.norrerio.beconnect;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Builds the bulk request body that names every downloaded directory and the number it was
 * downloaded with, and posts the forms of the screens that share one plain request.
 */
public class HTTPRequest {

    /**
     * One "<dir_id>:<mobile>" pair per directory, from the parallel applist "uidval" and "MOBILE"
     * lists, joined by ','. For example "#48#52" and "#+911111#+911111" give
     * "48:+911111,52:+911111". No directories give "".
     */
    public static String getBulkRequestData(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("applist", Context.MODE_PRIVATE);
        String[] uids = new StringTokenizer(myPrefs.getString("uidval", ""), "#").toArray();
        String[] mobiles = new StringTokenizer(myPrefs.getString("MOBILE", ""), "#").toArray();
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < uids.length && i < mobiles.length; i++) {
            if (data.length() > 0) {
                data.append(",");
            }
            data.append(uids[i].trim()).append(":").append(mobiles[i].trim());
        }
        return data.toString();
    }

    /**
     * Posts the form (UTF-8) to url and returns the answer body, or null when the request fails.
     * Runs off the main thread.
     */
    public static String post(String url, List<NameValuePair> nameValuePairs) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
