package com.norrerio.beconnect.chat;

/**
 * One conversation in the chat list: the other user's id, name, photo, batch and branch, the chat
 * type, the last message and when it was sent, and the unread count. ChatAdapter needs every value
 * non-null.
 */
public class Message {
    private String otherUserid;
    private String name;
    private String img;
    private String batch;
    private String branch;
    private String type;
    private String message;
    private String sentAt;
    private String count;

    public Message(String otherUserid, String name, String img, String batch, String branch, String type,
                   String message, String sentAt, String count) {
        this.otherUserid = otherUserid;
        this.name = name;
        this.img = img;
        this.batch = batch;
        this.branch = branch;
        this.type = type;
        this.message = message;
        this.sentAt = sentAt;
        this.count = count;
    }

    public String getOtherUserid() {
        return otherUserid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getBatch() {
        return batch;
    }

    public String getBranch() {
        return branch;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
