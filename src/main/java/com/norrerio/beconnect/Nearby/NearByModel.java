/*
 * Holds one nearby offer as 27 strings set once through the constructor. Only getters follow, so
 * an instance is read-only after it is built. Counts such as like and comment_count, and flags
 * such as user_like and is_alumni, are text and are not parsed or checked here. Image slots, dates
 * and numbers are stored exactly as received.
 */
package com.norrerio.beconnect.Nearby;

/**
 * One offer near the user: its ids, advertiser, title, up to five banner images, validity, text,
 * likes and comments, the advertiser's contact, and the advertiser's member id in the directory.
 */
public class NearByModel {
    /**
     * The offer's own id, kept apart from UID.
     */
    private String id;
    private String UID;
    private String advertiser;
    private String title;
    /**
     * image through image5 are the banner slots in order.
     */
    private String image;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    /**
     * Price stays text, so no currency or number format is imposed here.
     */
    private String price;
    /**
     * Validity bounds as received; no date parsing or range check happens here.
     */
    private String valid_from;
    private String valid_to;
    private String desc;
    /**
     * Like count as text; a reader has to parse it before doing arithmetic.
     */
    private String like;
    private String adv_adress;
    private String adv_city;
    private String adv_mobile;
    /**
     * The user's own like state as text, kept apart from the total count in like.
     */
    private String user_like;
    private String date;
    private String time;
    private String comment;
    /**
     * The total count, kept apart from comment, which holds the user's own comments.
     */
    private String comment_count;
    private String submitdate;
    private String mobile1;
    private String mobile2;
    private String is_alumni;
    private String MID;

    /**
     * UID is the offer's directory id, image..image5 the banner thumbnails, comment the user's
     * own comments, submitdate the offer's timestamp, is_alumni whether the advertiser is in the
     * directory, MID the advertiser's member id.
     */
    public NearByModel(String id, String UID, String advertiser, String title, String image, String image2,
                       String image3, String image4, String image5, String price, String valid_from,
                       String valid_to, String desc, String like, String adv_adress, String adv_city,
                       String adv_mobile, String user_like, String date, String time, String comment,
                       String comment_count, String submitdate, String mobile1, String mobile2,
                       String is_alumni, String MID) {
        // Each argument goes unchanged into the field of the same name. With 27 String parameters,
        // a wrong order still compiles, so callers must follow this exact sequence.
        this.id = id;
        this.UID = UID;
        this.advertiser = advertiser;
        this.title = title;
        this.image = image;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.price = price;
        this.valid_from = valid_from;
        this.valid_to = valid_to;
        this.desc = desc;
        this.like = like;
        this.adv_adress = adv_adress;
        this.adv_city = adv_city;
        this.adv_mobile = adv_mobile;
        this.user_like = user_like;
        this.date = date;
        this.time = time;
        this.comment = comment;
        this.comment_count = comment_count;
        this.submitdate = submitdate;
        this.mobile1 = mobile1;
        this.mobile2 = mobile2;
        this.is_alumni = is_alumni;
        this.MID = MID;
    }

    /**
     * Getters return the stored values as given, null included.
     */
    public String getId() {
        return id;
    }

    public String getUID() {
        return UID;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getImage4() {
        return image4;
    }

    public String getImage5() {
        return image5;
    }

    public String getPrice() {
        return price;
    }

    public String getValid_from() {
        return valid_from;
    }

    public String getValid_to() {
        return valid_to;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returned as text; a caller that adds or subtracts must parse it first.
     */
    public String getLike() {
        return like;
    }

    public String getAdv_adress() {
        return adv_adress;
    }

    public String getAdv_city() {
        return adv_city;
    }

    public String getAdv_mobile() {
        return adv_mobile;
    }

    public String getUser_like() {
        return user_like;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getSubmitdate() {
        return submitdate;
    }

    public String getMobile1() {
        return mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getIs_alumni() {
        return is_alumni;
    }

    public String getMID() {
        return MID;
    }
}
