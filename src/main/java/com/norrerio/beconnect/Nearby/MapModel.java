/*
 * Carries one shop or vendor entry for the map as 33 strings, all set in one constructor call and
 * stored without checks. Two coordinate pairs live side by side, currentlat/currentlon and
 * lat/lon, and the flag value tells a reader which pair applies to the entry. Values are read back
 * through getters and never change after construction because there are no setters. Numbers such
 * as ratings, counts and coordinates stay as received text and must be parsed by whoever uses
 * them.
 */
package com.norrerio.beconnect.Nearby;

/**
 * A shop or vendor on the nearby map: its current position (used for vendors) and registered
 * position (used for shops), name and company, contact, address, hours, category, ratings, up to
 * five banner images, its flag ("shop" or "vendor"), location remarks, thumbnail and website.
 */
public class MapModel {
    /**
     * The current pair is kept even for a shop, so both pairs may be filled; the flag, not the
     * presence of a value, decides which to use.
     */
    private String currentlat;
    private String currentlon;
    private String id;
    private String name;
    private String email;
    private String mobile;
    private String cname;
    private String city;
    private String address;
    /**
     * The registered pair, stored as text exactly as it arrived.
     */
    private String lat;
    private String lon;
    private String pincode;
    private String desciption;
    private String opentime;
    private String closetime;
    /**
     * store_category, store_rating, current_address and registration_date are stored by the
     * constructor, but no getter below returns them.
     */
    private String store_category;
    private String store_rating;
    private String current_address;
    private String registration_date;
    /**
     * im1 through img5 are the banner image slots in order; im1 keeps its shorter name.
     */
    private String im1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String userrating;
    private String avg_rating;
    /**
     * Expected to hold "shop" or "vendor"; any other text is stored as is, since nothing here
     * checks it.
     */
    private String flag;
    private String mobile1;
    private String mobile2;
    private String noofuser;
    private String userremark;
    private String image_staff_thumb;
    private String website;

    /**
     * The 33 String parameters map one to one, in order, onto the fields above. A swapped pair
     * still compiles, so the call site must follow this order exactly.
     */
    public MapModel(String currentlat, String currentlon, String id, String name, String email, String mobile,
                    String cname, String city, String address, String lat, String lon, String pincode,
                    String desciption, String opentime, String closetime, String store_category,
                    String store_rating, String current_address, String registration_date, String im1,
                    String img2, String img3, String img4, String img5, String userrating, String avg_rating,
                    String flag, String mobile1, String mobile2, String noofuser, String userremark,
                    String image_staff_thumb, String website) {
        // Plain assignments only: no copying, trimming or null handling, so each getter returns
        // exactly what was passed here.
        this.currentlat = currentlat;
        this.currentlon = currentlon;
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.cname = cname;
        this.city = city;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
        this.pincode = pincode;
        this.desciption = desciption;
        this.opentime = opentime;
        this.closetime = closetime;
        this.store_category = store_category;
        this.store_rating = store_rating;
        this.current_address = current_address;
        this.registration_date = registration_date;
        this.im1 = im1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.userrating = userrating;
        this.avg_rating = avg_rating;
        this.flag = flag;
        this.mobile1 = mobile1;
        this.mobile2 = mobile2;
        this.noofuser = noofuser;
        this.userremark = userremark;
        this.image_staff_thumb = image_staff_thumb;
        this.website = website;
    }

    public String getCurrentlat() {
        return currentlat;
    }

    public String getCurrentlon() {
        return currentlon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCname() {
        return cname;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getPincode() {
        return pincode;
    }

    public String getDesciption() {
        return desciption;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getClosetime() {
        return closetime;
    }

    public String getIm1() {
        return im1;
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

    public String getUserrating() {
        return userrating;
    }

    public String getAvg_rating() {
        return avg_rating;
    }

    /**
     * Returned as stored; comparing it against "shop" or "vendor" is up to the caller.
     */
    public String getFlag() {
        return flag;
    }

    public String getMobile1() {
        return mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getNoofuser() {
        return noofuser;
    }

    public String getUserremark() {
        return userremark;
    }

    /**
     * The thumbnail image is separate from the five banner slots.
     */
    public String getImage_staff_thumb() {
        return image_staff_thumb;
    }

    public String getWebsite() {
        return website;
    }
}
