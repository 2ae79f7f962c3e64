/*
 * Mutable bean for one rating or comment row. It has no explicit constructor, so a new instance
 * has every field null until a setter fills it. OfferDetails.showComments fills only id, name,
 * comments, date, image, user_id, tower, flat, reply_count, dir_id and dir_name from each JSON
 * row; on that path the rating, photo, mid and last-reply fields stay null.
 * OfferDetails.onActivityResult later overwrites reply_count on an existing instance and then
 * tells the adapter to redraw, so a row can change after it is shown.
 */
package com.norrerio.beconnect.Nearby;

/**
 * One rating or comment on a shop or offer: the writer's name, id, tower, flat and photo, the
 * comment, date and star rating. MyCustomAdapter also reads the comment's id, directory, reply
 * count, attached photos and last reply.
 */
public class Modelforrating {
    /**
     * Filled from the row's "id" key in OfferDetails.showComments.
     */
    private String id;
    private String name;
    private String user_id;
    private String tower;
    private String flat;
    /**
     * In OfferDetails this gets the row's "user_image" value, that is, the writer's photo.
     */
    private String image;
    /**
     * Holds the comment text, taken from the row's "comment" key.
     */
    private String comments;
    private String date;
    /**
     * Star rating as text; the offer comment path in OfferDetails never sets it, so it stays null
     * there.
     */
    private String rating;
    /**
     * OfferDetails falls back to the offer's own directory id when a row has no "dir_id".
     */
    private String dir_id;
    /**
     * Falls back to the directory name OfferDetails looked up from its preferences when the row
     * has none.
     */
    private String dir_name;
    private String mid;
    private String comment_photo;
    private String comment_photo1;
    private String comment_photo2;
    private String comment_photo3;
    private String comment_photo4;
    /**
     * Set to "0" when the row lacks "reply_count", then replaced by the count ReplyComment returns
     * through onActivityResult.
     */
    private String reply_count;
    private String user_name;
    private String user_photo;
    private String last_comment;
    private String comment_ts;

    /**
     * Each getter returns null until the matching setter has been called.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTower() {
        return tower;
    }

    public void setTower(String tower) {
        this.tower = tower;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDir_id() {
        return dir_id;
    }

    public void setDir_id(String dir_id) {
        this.dir_id = dir_id;
    }

    public String getDir_name() {
        return dir_name;
    }

    public void setDir_name(String dir_name) {
        this.dir_name = dir_name;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getComment_photo() {
        return comment_photo;
    }

    public void setComment_photo(String comment_photo) {
        this.comment_photo = comment_photo;
    }

    public String getComment_photo1() {
        return comment_photo1;
    }

    public void setComment_photo1(String comment_photo1) {
        this.comment_photo1 = comment_photo1;
    }

    public String getComment_photo2() {
        return comment_photo2;
    }

    public void setComment_photo2(String comment_photo2) {
        this.comment_photo2 = comment_photo2;
    }

    public String getComment_photo3() {
        return comment_photo3;
    }

    public void setComment_photo3(String comment_photo3) {
        this.comment_photo3 = comment_photo3;
    }

    public String getComment_photo4() {
        return comment_photo4;
    }

    public void setComment_photo4(String comment_photo4) {
        this.comment_photo4 = comment_photo4;
    }

    public String getReply_count() {
        return reply_count;
    }

    /**
     * OfferDetails.onActivityResult calls this after a reply screen closes, using the count it
     * returned.
     */
    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getLast_comment() {
        return last_comment;
    }

    public void setLast_comment(String last_comment) {
        this.last_comment = last_comment;
    }

    public String getComment_ts() {
        return comment_ts;
    }

    public void setComment_ts(String comment_ts) {
        this.comment_ts = comment_ts;
    }
}
