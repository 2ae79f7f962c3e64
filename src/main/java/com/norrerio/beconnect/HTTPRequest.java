package com.norrerio.beconnect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Builds the bulk request body that names every downloaded directory and the number it was
 * downloaded with.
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
}
