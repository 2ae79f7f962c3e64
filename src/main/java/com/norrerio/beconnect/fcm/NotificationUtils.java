/*
 * Posts each notification with its own id, so a new notification never replaces an earlier one,
 * and gives it the tap action the caller built. showNotificationMessage registers the channel on
 * Android 8 and later, takes one id from the clock, and uses that id both as the PendingIntent
 * request code and as the notification id. The shown time comes from getTimeMilliSec. The class
 * keeps only the context it was given.
 */
package com.norrerio.beconnect.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norrerio.beconnect.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Posts a plain text notification on the app's "updates" channel; tapping it starts the given
 * intent.
 */
public class NotificationUtils {
    /**
     * The channel is created and the builder is addressed under this same id, so the two must stay
     * equal or the notification has no channel to post on.
     */
    public static final String CHANNEL_ID = "updates";
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * timeStamp is a time of day "HH:mm:ss" of today, shown as the notification's time; any other
     * text shows the current time. Each call posts a new notification.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Calling createNotificationChannel again with an
        // existing id does not reset the importance the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The cast keeps the low 32 bits of the clock, so calls in different milliseconds get
        // different ids. Two calls in the same millisecond share an id, and the second replaces
        // the first notification and, through FLAG_UPDATE_CURRENT, its intent extras.
        int notificationId = (int) System.currentTimeMillis();
        // Android 12 and later require a mutability flag on every PendingIntent. Passing the
        // notification id as the request code keeps the pending intents of different messages
        // apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setWhen(getTimeMilliSec(timeStamp))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * The "HH:mm:ss" parse gives a Date on the epoch day, so only its hour, minute and second are
     * copied onto today. For example, "14:05:30" becomes today at 14:05:30.000. The default format
     * is lenient, so "25:00:00" rolls over to hour 1. Text that does not parse, or null, lands in
     * the catch and yields the current time.
     */
    private static long getTimeMilliSec(String timeStamp) {
        try {
            Date time = new SimpleDateFormat("HH:mm:ss").parse(timeStamp);
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(time);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            today.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
            // Clearing the milliseconds makes the same stamp give the same value on every call
            // during that day.
            today.set(Calendar.MILLISECOND, 0);
            return today.getTimeInMillis();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
