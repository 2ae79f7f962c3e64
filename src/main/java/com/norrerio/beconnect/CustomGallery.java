package com.norrerio.beconnect;

/**
 * A local gallery image (or album) for the photo picker: its album name, file path, modification
 * timestamp and formatted time, the album's photo count, and whether it is picked.
 */
public class CustomGallery {
    public String album;
    public String path;
    public String timestamp;
    public String time;
    public String count;
    public boolean isSeleted = false;

    public CustomGallery(String album, String path, String timestamp, String time, String count) {
        this.album = album;
        this.path = path;
        this.timestamp = timestamp;
        this.time = time;
        this.count = count;
    }
}
