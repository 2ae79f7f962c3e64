package com.norrerio.beconnect.Nearby;

/**
 * An offer category: its name and icon URL.
 */
public class CategoryModel {
    private String name;
    private String image;

    public CategoryModel(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
