/*
 * Holds one feed item as plain strings. Each of the four constructors fills only the fields its
 * kind of item uses. Fields a constructor doesn't take stay null, and viewtype stays 0, so callers
 * must read only the getters that fit the item's kind. After construction, only total_like,
 * total_comm and user_like can change.
 */
package com.norrerio.beconnect;

import java.io.Serializable;

/**
 * One buzz, news, event or gallery item as the lists and pagers show it. Serializable so a list of
 * them can travel in an Intent bundle (ImageGalleryAdapter passes it to Gal_ImageShow).
 */
public class NotificationModel implements Serializable {

    /**
     * For gallery items this holds the publisher's name; for the other kinds it is the item's
     * title.
     */
    private String title;
    private String description;
    /**
     * Null for gallery items, which take no directory.
     */
    private String directory;
    private String time;
    private String image;
    /**
     * Set only by the gallery constructor.
     */
    private String image_thumb;
    private String publish_by;
    private String tower;
    private String flat;
    private String user_img;
    private String pmobile;
    private String nid;
    /**
     * Set only by the buzz constructor. Home feed entries carry their link in source_url instead.
     */
    private String url;
    /**
     * Set only by the home feed constructor.
     */
    private String source_url;
    private String category;
    /**
     * img1 to img5 are set by the buzz and home feed constructors only.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    /**
     * Set by the buzz and home feed constructors; null for gallery and news items.
     */
    private String uid;
    private String total_like;
    private String total_comm;
    private String user_like;
    private String publish_through;
    /**
     * Set by the gallery, buzz and home feed constructors; null for news items.
     */
    private String mid;
    /**
     * The doc fields are filled by the news and home feed constructors only; the counts are kept
     * as strings as passed.
     */
    private String doc1;
    private String doc2;
    private String doc1_title;
    private String doc2_title;
    private String doc_img1;
    private String doc_img2;
    private String doc_count1;
    private String doc_count2;
    /**
     * eventDate, eventVenue and eventToDate are set only by the home feed constructor.
     */
    private String eventDate;
    private String eventVenue;
    private String eventToDate;
    /**
     * Public and mutable. It is 0 unless the buzz constructor sets it.
     */
    public int viewtype;

    /**
     * A gallery image (ImageGallery): title is the publisher's name, user_img the publisher's
     * photo. The last two arguments are passed empty by the caller and are not kept.
     */
    public NotificationModel(String image, String image_thumb, String title, String tower, String flat,
                             String mid, String user_img, String time, String unused1, String unused2) {
        // Eight fields are kept; all others, description included, stay null for gallery items.
        this.image = image;
        this.image_thumb = image_thumb;
        this.title = title;
        this.tower = tower;
        this.flat = flat;
        this.mid = mid;
        this.user_img = user_img;
        this.time = time;
    }

    /**
     * A news item (NewsFragment, NewsFragment_Dir, News_Detail): the attachment titles come before
     * the attachment URLs.
     */
    public NotificationModel(String title, String description, String directory, String time, String image,
                             String publish_by, String doc1_title, String doc2_title, String doc1, String doc2,
                             String doc_img1, String doc_img2, String doc_count1, String doc_count2) {
        // Tower, flat, mid, uid and the like and comment fields stay null for news items.
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.publish_by = publish_by;
        this.doc1_title = doc1_title;
        this.doc2_title = doc2_title;
        this.doc1 = doc1;
        this.doc2 = doc2;
        this.doc_img1 = doc_img1;
        this.doc_img2 = doc_img2;
        this.doc_count1 = doc_count1;
        this.doc_count2 = doc_count2;
    }

    /**
     * A buzz alert (AlertFragment1): uid is the directory id, mid the publisher's member id, url the
     * notification URL, and viewtype the AlertListAdapter row type.
     */
    public NotificationModel(String title, String description, String directory, String time, String image,
                             String publish_by, String tower, String flat, String user_img, String pmobile,
                             String nid, String url, String category, String img1, String img2, String img3,
                             String img4, String img5, String uid, String total_like, String total_comm,
                             String user_like, int viewtype, String publish_through, String mid) {
        // Keeps both image and img1 to img5. The event and doc fields stay null.
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.publish_by = publish_by;
        this.tower = tower;
        this.flat = flat;
        this.user_img = user_img;
        this.pmobile = pmobile;
        this.nid = nid;
        this.url = url;
        this.category = category;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.uid = uid;
        this.total_like = total_like;
        this.total_comm = total_comm;
        this.user_like = user_like;
        this.viewtype = viewtype;
        this.publish_through = publish_through;
        this.mid = mid;
    }

    /**
     * A home feed entry (NewNotification1, shown by NotiAdapterNew): category is the notification
     * type, source_url the notification URL, uid the directory id, mid the publisher's member id.
     */
    public NotificationModel(String title, String description, String directory, String time, String publish_by,
                             String tower, String flat, String user_img, String pmobile, String nid,
                             String category, String img1, String img2, String img3, String img4, String img5,
                             String uid, String total_like, String total_comm, String user_like,
                             String eventDate, String eventVenue, String eventToDate, String source_url,
                             String mid, String publish_through, String doc_img1, String doc_img2,
                             String doc_count1, String doc_count2, String doc1, String doc2,
                             String doc1_title, String doc2_title) {
        // Takes no image or url, so getImage and getUrl return null here. Arguments are matched by
        // name, not position: the doc_img and doc_count values come before doc1, doc2 and their
        // titles.
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.publish_by = publish_by;
        this.tower = tower;
        this.flat = flat;
        this.user_img = user_img;
        this.pmobile = pmobile;
        this.nid = nid;
        this.category = category;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.uid = uid;
        this.total_like = total_like;
        this.total_comm = total_comm;
        this.user_like = user_like;
        this.eventDate = eventDate;
        this.eventVenue = eventVenue;
        this.eventToDate = eventToDate;
        this.source_url = source_url;
        this.mid = mid;
        this.publish_through = publish_through;
        this.doc_img1 = doc_img1;
        this.doc_img2 = doc_img2;
        this.doc_count1 = doc_count1;
        this.doc_count2 = doc_count2;
        this.doc1 = doc1;
        this.doc2 = doc2;
        this.doc1_title = doc1_title;
        this.doc2_title = doc2_title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDirectory() {
        return directory;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    /**
     * Null except for gallery items.
     */
    public String getImage_thumb() {
        return image_thumb;
    }

    public String getPublish_by() {
        return publish_by;
    }

    public String getTower() {
        return tower;
    }

    public String getFlat() {
        return flat;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getPmobile() {
        return pmobile;
    }

    public String getNid() {
        return nid;
    }

    /**
     * Null except for buzz alerts.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Null except for home feed entries.
     */
    public String getSource_url() {
        return source_url;
    }

    public String getCategory() {
        return category;
    }

    public String getImg1() {
        return img1;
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

    public String getUid() {
        return uid;
    }

    public String getTotal_like() {
        return total_like;
    }

    /**
     * total_like, total_comm and user_like are the only fields with setters; everything else is
     * fixed at construction.
     */
    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getTotal_comm() {
        return total_comm;
    }

    public void setTotal_comm(String total_comm) {
        this.total_comm = total_comm;
    }

    public String getUser_like() {
        return user_like;
    }

    public void setUser_like(String user_like) {
        this.user_like = user_like;
    }

    public String getPublish_through() {
        return publish_through;
    }

    public String getMid() {
        return mid;
    }

    public String getDoc1() {
        return doc1;
    }

    public String getDoc2() {
        return doc2;
    }

    public String getDoc1_title() {
        return doc1_title;
    }

    public String getDoc2_title() {
        return doc2_title;
    }

    public String getDoc_img1() {
        return doc_img1;
    }

    public String getDoc_img2() {
        return doc_img2;
    }

    public String getDoc_count1() {
        return doc_count1;
    }

    public String getDoc_count2() {
        return doc_count2;
    }

    /**
     * eventDate and eventVenue are null except for home feed entries.
     */
    public String getEventDate() {
        return eventDate;
    }

    public String getEventVenue() {
        return eventVenue;
    }
}
