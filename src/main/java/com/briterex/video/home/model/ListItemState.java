/*
 * Holds the selection flag, text and index of a list entry, each with a getter and setter, and
 * matches compares the index with another object's hashCode.
 */
package com.briterex.video.home.model;

public class ListItemState {
    boolean selected=false;
    String text;
    int index;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean matches(Object other) {
        // other must be non-null; for example, an Integer 5 has hashCode 5, so it matches index 5.
        return this.index==other.hashCode();
    }
}
