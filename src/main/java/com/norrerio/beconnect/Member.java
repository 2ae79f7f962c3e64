package com.norrerio.beconnect;

/**
 * A name in the marked-members checklist and whether its box is ticked.
 */
public class Member {
    private String name;
    private boolean selected;

    public Member(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
