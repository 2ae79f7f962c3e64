package com.norrerio.beconnect;

import java.util.Comparator;

/**
 * Orders picker photos by their modification timestamp: "dsc" puts the newest first, any other
 * order the oldest first. A timestamp that is not a number counts as 0.
 */
public class MapComparator implements Comparator<CustomGallery> {
    private final String key;
    private final String order;

    public MapComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public int compare(CustomGallery first, CustomGallery second) {
        int result = Long.compare(toLong(first.timestamp), toLong(second.timestamp));
        return "dsc".equals(order) ? -result : result;
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
