/*
 * Uploads the tracking records stored in TrackAdd to the server in one request, then stops itself.
 * onCreate reads every record and packs them into one string. If the device is online, it posts
 * that string from a new background thread through makePostRequest. If offline, the service stops
 * at once and the records stay stored. The reply lists the ids the server accepted, and
 * makePostRequest deletes those from TrackAdd, so records that are not acknowledged are sent again
 * on the next start. The values field and db are shared between onCreate and that thread.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.norrerio.beconnect.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TrackService extends Service {
    int i;
    TrackAdd db;
    public static final String URL = com.norrerio.beconnect.WeConnect_Url.log_ads_view_call;
    public String values="";
    int responseCode=0;
    @Override
    public void onCreate() {
        super.onCreate();
db=new TrackAdd(getApplicationContext());
        List<OfferTrackodel> tracks ;
        tracks=db.getalltrack();
        if (Utility.isConnectingToInternet(TrackService.this)) {
            // Each record is "!^!"-separated and records are joined with "#"
            for (int i = 0; i < tracks.size(); i++)
            {
                // Field order is id1, offer id, callfrom, did, type, and every record, the last
                // included, ends with "#": two records give
                // "a!^!b!^!c!^!d!^!e#f!^!g!^!h!^!i!^!j#". With no records the empty string is
                // still posted.
                values=values+tracks.get(i).getId1()+"!^!"+tracks.get(i).getOfferid()+"!^!"+tracks.get(i).getCallfrom()+"!^!"+tracks.get(i).getDid()+"!^!"+tracks.get(i).getType()+"#";
            }

            // The request runs off the main thread, and every outcome (a return of 1 or 2, or an
            // exception) clears values and stops the service.
            final Thread thread=new Thread(new Runnable() {

                @Override

                public void run() {

                    try {
                        responseCode = makePostRequest(values);
                        if (responseCode == 2) {
                            values="";
                            stopSelf();
                        } else {
                            values="";
                            stopSelf();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        values="";
                        stopSelf();
                    }

                }

            });

            thread.start();
        } else {
            stopSelf();
        }
    }
    /**
     * Posts the packed records as form field "str". Returns 1 once the ids in the reply are
     * deleted from TrackAdd. Returns 2 when encoding fails, when the request or JSON parsing
     * throws, or when the reply has no "temp_id".
     */
    private int makePostRequest(String values) throws Exception{
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(URL);
        List<NameValuePair> param= new ArrayList<NameValuePair>(2);
        param.add(new BasicNameValuePair("str", values));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(param));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 2;
        }
        try {

            HttpResponse response = httpClient.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            String responseString = EntityUtils.toString(response.getEntity());
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                String rspns = jsonObject.optString("error");
                JSONArray JSa = jsonObject.optJSONArray("temp_id");

                // optString yields the array's JSON text, so ["5","7"] becomes the string
                // ["5","7"] and the three replaces reduce it to 5,7; a missing key gives "", which
                // the check below turns into 2.
                String responseJA = jsonObject.optString("temp_id");
                String cleanedIds = responseJA.replace("[", "");
                cleanedIds = cleanedIds.replace("]", "");
                cleanedIds = cleanedIds.replace("\"", "");
                if (responseJA.isEmpty())
                {
                    return 2;
                }
                else {
                    // Remove the records the server has acknowledged
                    String ids[] = cleanedIds.split(",");
                    for (String rno : ids)
                    {
                        // Ids are deleted one at a time inside the try, so an exception partway
                        // leaves the later ids stored and returns 2 through the catch.
                        db.deleteid(rno);
                    }
                    for (int i=0;i<ids.length;i++)
                    {
                    }
                  return 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

    }
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }
}
