/*
 * Plain data holder with two uses. Directory rows are built with the no-argument constructor and
 * filled through the setters. Admin rows are built with the seven-argument constructor, and the
 * fields that constructor sets for one use stay null for the other use.
 */
package com.norrerio.beconnect;

/**
 * A directory in the number's directory list (filled through the setters), or an admin row of a
 * directory (filled through the constructor; tower and flat are read as fields).
 */
public class DirectoryModel {
    private String id;
    private String type;
    private String name;
    private String desc;
    private String image;
    private String count;
    private String approve;
    private String admin_name;
    private String admin_mobile;
    private String admin_email;
    private String user_type;
    /**
     * tower and flat are public and have getters but no setters; only the admin constructor or a
     * direct write sets them.
     */
    public String tower;
    public String flat;

    /**
     * Leaves every field null until the setters run; used for directory rows.
     */
    public DirectoryModel() {

    }

    /**
     * An admin: photo, name, mobile, email, user type, then tower and flat (AdminInfo passes the
     * admin's batch and branch there).
     */
    public DirectoryModel(String image, String admin_name, String admin_mobile, String admin_email,
                          String user_type, String tower, String flat) {
        // The fields id, type, name, desc, count and approve stay null for an admin row.
        this.image = image;
        this.admin_name = admin_name;
        this.admin_mobile = admin_mobile;
        this.admin_email = admin_email;
        this.user_type = user_type;
        this.tower = tower;
        this.flat = flat;
    }

    /**
     * Null for rows built with the admin constructor.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * The value DirList_Adapter copies into its static approved field on a tap.
     */
    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getAdmin_mobile() {
        return admin_mobile;
    }

    public void setAdmin_mobile(String admin_mobile) {
        this.admin_mobile = admin_mobile;
    }

    public String getAdmin_email() {
        return admin_email;
    }

    public void setAdmin_email(String admin_email) {
        this.admin_email = admin_email;
    }

    /**
     * user_type has no setter, so only the admin constructor gives it a value.
     */
    public String getUser_type() {
        return user_type;
    }

    public String getTower() {
        return tower;
    }

    public String getFlat() {
        return flat;
    }
}
