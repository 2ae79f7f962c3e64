package com.norrerio.beconnect.chat;

import android.content.Context;
import android.content.Intent;

import com.norrerio.beconnect.fcm.NotificationUtils;

/**
 * Shows an incoming chat message (the pushNotification_alumni broadcast) as a notification;
 * tapping it opens that conversation in ChatActivity.
 */
public class NotificationHandler {
    private Context mContext;

    public NotificationHandler(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * name, otherUserId, userImage, batch and branch are the sender's; a "group" message is titled
     * with the group's name and opens the group chat.
     */
    public void showNotificationMessage(String name, String message, String otherUserId, String dirId, String type,
                                        String userImage, String groupName, String groupImage, String dirName,
                                        String batch, String branch) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("dir_id", dirId);
        intent.putExtra("dir_name", dirName);
        intent.putExtra("type", type);
        intent.putExtra("otheruserid", otherUserId);
        intent.putExtra("enduser_batch", batch);
        intent.putExtra("enduser_branch", branch);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String title = name;
        String text = message;
        if ("group".equals(type)) {
            title = groupName;
            text = name + ": " + message;
            intent.putExtra("name", groupName);
            intent.putExtra("user_img", groupImage);
        } else {
            intent.putExtra("name", name);
            intent.putExtra("user_img", userImage);
        }
        new NotificationUtils(mContext).showNotificationMessage(title, text, "", intent);
    }
}
