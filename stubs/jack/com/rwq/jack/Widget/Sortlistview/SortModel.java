// Replacement written from the app's callers: one row of the letter-sorted list.
package com.rwq.jack.Widget.Sortlistview;

public class SortModel {
    private String name;
    private String image;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
