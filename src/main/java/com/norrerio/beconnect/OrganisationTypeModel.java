package com.norrerio.beconnect;

/**
 * A choice in the create-directory wizard: an organisation type with its drawable (step 1) or a
 * column name (steps 3 and 4), and whether it is ticked.
 */
public class OrganisationTypeModel {
    public String name;
    private int image;
    private boolean selected;

    public OrganisationTypeModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public OrganisationTypeModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
