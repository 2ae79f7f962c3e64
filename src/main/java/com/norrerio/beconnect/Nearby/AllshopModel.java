/*
 * Holds one shop record as plain strings that are set once through the constructor and then only
 * read through getters; there are no setters, so a built record never changes. Every value is a
 * String, coordinates, ratings and counts included, so any reader that needs a number must parse
 * it. Nothing here checks or normalises input: null, blank or placeholder values are stored and
 * returned exactly as given.
 */
package com.norrerio.beconnect.Nearby;

/**
 * One shop of the all-shops list: name, contact, address, place, up to five banner images (the
 * first is the thumbnail), opening hours, ratings, and the owner's member id and directory.
 */
public class AllshopModel {
    /**
     * Kept as text like every other field, so ids compare as strings, not numbers.
     */
    private String id;
    private String name;
    private String email;
    private String address;
    private String city;
    private String pincode;
    private String thumbnail;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    /**
     * lat and lon are the shop's coordinates as received; they are not converted or range-checked
     * here.
     */
    private String lat;
    private String lon;
    private String mobile;
    private String desciption;
    private String opentime;
    private String closetime;
    /**
     * user_rating and avg_rating are two separate values, both held as text.
     */
    private String user_rating;
    private String avg_rating;
    private String mobile1;
    private String mobile2;
    private String noofusr;
    private String is_alumni;
    private String website;
    private String MID;
    /**
     * Last of 26 fields, matching the constructor's last parameter.
     */
    private String dir_name;

    /**
     * name is the company name, noofusr the number of users who rated, is_alumni whether the owner
     * is in the directory.
     */
    public AllshopModel(String id, String name, String email, String address, String city, String pincode,
                        String thumbnail, String img2, String img3, String img4, String img5, String lat,
                        String lon, String mobile, String desciption, String opentime, String closetime,
                        String user_rating, String avg_rating, String mobile1, String mobile2, String noofusr,
                        String is_alumni, String website, String MID, String dir_name) {
        // Each argument is stored directly in the field of the same name, with no trimming, null
        // check or default. All 26 parameters are Strings, so swapping two arguments still
        // compiles and silently mislabels the data; callers must keep this exact order.
        this.id = id;
        this.name = name;
        this.email = email;
        this.address = address;
        this.city = city;
        this.pincode = pincode;
        this.thumbnail = thumbnail;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.lat = lat;
        this.lon = lon;
        this.mobile = mobile;
        this.desciption = desciption;
        this.opentime = opentime;
        this.closetime = closetime;
        this.user_rating = user_rating;
        this.avg_rating = avg_rating;
        this.mobile1 = mobile1;
        this.mobile2 = mobile2;
        this.noofusr = noofusr;
        this.is_alumni = is_alumni;
        this.website = website;
        this.MID = MID;
        this.dir_name = dir_name;
    }

    /**
     * The getters return the stored references unchanged, so a null passed to the constructor
     * comes back as null.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The getter keeps the field's own spelling, so callers must use getDesciption.
     */
    public String getDesciption() {
        return desciption;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getClosetime() {
        return closetime;
    }

    public String getUser_rating() {
        return user_rating;
    }

    public String getAvg_rating() {
        return avg_rating;
    }

    public String getMobile1() {
        return mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getNoofusr() {
        return noofusr;
    }

    public String getIs_alumni() {
        return is_alumni;
    }

    public String getWebsite() {
        return website;
    }

    public String getMID() {
        return MID;
    }

    public String getDir_name() {
        return dir_name;
    }
}
