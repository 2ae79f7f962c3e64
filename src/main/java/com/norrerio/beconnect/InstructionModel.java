package com.norrerio.beconnect;

/**
 * One instruction or event row: title, description, directory, time, full image, event date and
 * venue, notification id and directory id, plus the event's category, attendee count and up to two
 * attendee photos.
 */
public class InstructionModel {
    private String title;
    private String description;
    private String directory;
    private String time;
    private String image;
    private String eventDate;
    private String eventVenue;
    private String not_id;
    private String dir_id;
    private String notification_ids;
    private String notification_urls;
    private String category;
    private String totalAttend;
    private String pic;
    private String pic1;

    /**
     * The order after dir_id follows EventFragment_Dir: notification ids, notification URLs,
     * category, attendee count, first and second attendee photo.
     */
    public InstructionModel(String title, String description, String directory, String time, String image,
                            String eventDate, String eventVenue, String not_id, String dir_id,
                            String notification_ids, String notification_urls, String category,
                            String totalAttend, String pic, String pic1) {
        this.title = title;
        this.description = description;
        this.directory = directory;
        this.time = time;
        this.image = image;
        this.eventDate = eventDate;
        this.eventVenue = eventVenue;
        this.not_id = not_id;
        this.dir_id = dir_id;
        this.notification_ids = notification_ids;
        this.notification_urls = notification_urls;
        this.category = category;
        this.totalAttend = totalAttend;
        this.pic = pic;
        this.pic1 = pic1;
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

    public String getEventDate() {
        return eventDate;
    }

    public String getEventVenue() {
        return eventVenue;
    }

    public String getNot_id() {
        return not_id;
    }

    public String getDir_id() {
        return dir_id;
    }

    public String getCategory() {
        return category;
    }

    public String getTotalAttend() {
        return totalAttend;
    }

    public String getPic() {
        return pic;
    }

    public String getPic1() {
        return pic1;
    }
}
