package com.norrerio.beconnect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norrerio.beconnect.fcm.NotificationUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: network check, image loading, call and camera permissions,
 * contacts, tab badges, notifications and removing a downloaded directory.
 */
public class Utility {
    private static final String APP_LIST_SHAREDPREF = "applist";
    /**
     * The applist keys holding one '#'-joined entry per downloaded directory, all in the order of
     * "listnames".
     */
    private static final String[] APP_LISTS = {"listnames", "uidval", "APP_CATEGORY", "APP_THUMB",
            "DESCRIPTION", "MOBILE", "MOBILE1", "PIN", "subdir", "subdir_url", "subdir_id", "admin",
            "admin_id"};

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * Cached in memory and on disk; a missing or failed image shows the default user picture.
     */
    public static DisplayImageOptions displayImageOption() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user1)
                .showImageOnFail(R.drawable.user1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Returns the process-wide ImageLoader, configured on the first call.
     */
    public static ImageLoader initializeImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(displayImageOption())
                    .memoryCache(new WeakMemoryCache())
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    /**
     * Asks for CALL_PHONE, then dials the number. A permanent denial shows the settings dialog.
     */
    public static void requestCallPermission(final Activity activity, final String number) {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + number.trim()));
                        activity.startActivity(callIntent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showSettingsDialog(activity);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Asks for the camera and storage permissions, then opens the question screen's photo dialog.
     */
    public static void requestCameraPermissionForBuzz(final Context context, final CreateAskQuestion activity) {
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            activity.addPhotoBuzz(activity);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog(activity);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Tells the user that a permission was denied for good and offers the app's settings page.
     */
    public static void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Removes the directory at this position of the applist lists from the device: its entry in
     * every list and its own preference files. Unless silent, the directory list screen is then
     * started afresh (and this one finished) so it shows the remaining directories.
     */
    public static void deletebook(int position, Activity activity, boolean silent) {
        SharedPreferences myPrefs = activity.getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        String[] names = new StringTokenizer(myPrefs.getString("listnames", ""), "#").toArray();
        if (position >= 0 && position < names.length) {
            String name = names[position];

            SharedPreferences.Editor editor = myPrefs.edit();
            for (String key : APP_LISTS) {
                String value = myPrefs.getString(key, null);
                if (value != null) {
                    editor.putString(key, removeEntry(value, position));
                }
            }
            editor.commit();

            String[] files = {name + "_records", name + "_sorting", name + "_subAdminArray",
                    "weblist" + name, "offerlist" + name, "subadminlist" + name, "website" + name,
                    "fb" + name, "twitter" + name, "linkedin" + name, "whatsapp" + name};
            for (String file : files) {
                activity.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity.deleteSharedPreferences(file);
                }
            }
        }

        if (!silent) {
            Intent intent = new Intent(activity, Lists_activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Drops the entry at this position from a '#'-joined list, keeping a leading '#' if the list
     * had one: "#a#b#c" without 1 is "#a#c". A list left empty becomes "".
     */
    private static String removeEntry(String list, int position) {
        String[] entries = new StringTokenizer(list, "#").toArray();
        if (position >= entries.length) {
            return list;
        }
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < entries.length; i++) {
            if (i != position) {
                if (joined.length() > 0 || list.startsWith("#")) {
                    joined.append("#");
                }
                joined.append(entries[i]);
            }
        }
        return joined.toString();
    }

    /**
     * Inflates a tab with its title and, for a count above 0, a badge showing the count.
     */
    public static View renderTabView(Context context, int titleResource, int badgeNumber) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_view, null);
        ((TextView) view.findViewById(R.id.tab_title)).setText(titleResource);
        TextView badge = (TextView) view.findViewById(R.id.tab_badge);
        if (badgeNumber > 0) {
            badge.setText(String.valueOf(badgeNumber));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Saves a member record (1 name, 2 phone, 3 email; "NA" means empty) as a new phone contact.
     * Failures, such as a missing WRITE_CONTACTS grant, are only printed.
     */
    public static void addContact(String[] record, Context context) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, record[1].trim())
                .build());
        if (record.length > 2 && !record[2].trim().equals("NA")) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, record[2].trim())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        if (record.length > 3 && !record[3].trim().equals("NA")) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, record[3].trim())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index key of a name: its first letter in upper case, or "#" when it does not start
     * with a letter A-Z (the keys of the slide bar).
     */
    public static String formatAlpha(String name) {
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        String letter = name.trim().substring(0, 1).toUpperCase(Locale.ROOT);
        if (letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
            return letter;
        }
        return "#";
    }

    /**
     * The installed versionName, e.g. "1.6".
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return AppConstants.APP_VERSION;
        }
    }

    /**
     * Reads a whole response body. Lines are joined with '\n' and no line break is added at the
     * end, so a one-line body such as "No record Found." comes back exactly.
     */
    public static StringBuilder inputStreamToString(InputStream is) throws IOException {
        StringBuilder total = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        String line;
        boolean first = true;
        while ((line = reader.readLine()) != null) {
            if (!first) {
                total.append('\n');
            }
            total.append(line);
            first = false;
        }
        reader.close();
        return total;
    }

    /**
     * Posts a notification with this text; tapping it opens the directory list.
     */
    public static void sendNotification(String message, Context context) {
        Intent intent = new Intent(context, Lists_activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        new NotificationUtils(context).showNotificationMessage(context.getString(R.string.app_name), message, time, intent);
    }
}
