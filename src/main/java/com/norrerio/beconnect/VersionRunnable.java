package com.norrerio.beconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Runs on the UI thread after the version check: when the mobile_app_version.php answer
 * {"app_type","version"} names a newer version than the installed one, tells the user and
 * offers the store page.
 */
public class VersionRunnable implements Runnable {

    private final Activity activity;
    private final String response;
    private final String currentVersion;

    public VersionRunnable(Activity activity, String response, String currentVersion) {
        this.activity = activity;
        this.response = response;
        this.currentVersion = currentVersion;
    }

    @Override
    public void run() {
        try {
            final String latestVersion = new JSONObject(response).optString("version");
            if (latestVersion.isEmpty() || activity.isFinishing()
                    || !isNewer(latestVersion, currentVersion)) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Update available")
                    .setMessage("A new version " + latestVersion + " of the app is available. You have version "
                            + currentVersion + ".")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } catch (ActivityNotFoundException e) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                            }
                        }
                    })
                    .setNegativeButton("Later", null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted versions part by part as numbers: "1.10" is newer than "1.9", and a missing
     * part counts as 0.
     */
    static boolean isNewer(String latest, String current) {
        String[] l = latest.trim().split("\\.");
        String[] c = current.trim().split("\\.");
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            int a = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            int b = i < c.length ? Integer.parseInt(c[i].trim()) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
