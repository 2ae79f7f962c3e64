/*
 * Holds one sub-directory service's name, category, phone numbers, email, service name, address,
 * intercom, timing and photo, readable only through its getters.
 */
package com.norrerio.beconnect;

/**
 * One service of a sub-directory as the server sends it (field names are the JSON keys).
 */
public class CategoryList {
    /**
     * There are no setters and no constructor, so these private fields can be filled only by
     * reflection, such as JSON binding that matches the field names to the keys.
     */
    private String name;
    private String category;
    private String mobile;
    private String other_telephone;
    private String email;
    private String service_name;
    private String address;
    private String intercom;
    private String timing;
    private String photo;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOther_telephone() {
        return other_telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getService_name() {
        return service_name;
    }

    public String getAddress() {
        return address;
    }

    public String getIntercom() {
        return intercom;
    }

    public String getTiming() {
        return timing;
    }

    public String getPhoto() {
        return photo;
    }
}
