/*
 * Holds a title and a link as plain strings, each null until set and stored without any checking.
 */
package com.selteza.mcollegemate.helper;

public class HotLinks {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
