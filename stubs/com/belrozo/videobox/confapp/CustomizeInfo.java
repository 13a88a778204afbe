// Stand-in for the meeting SDK's customised notice of a meeting (disclaimer, vanity URL): its title and text.
package com.belrozo.videobox.confapp;

public class CustomizeInfo {
    private final String title;
    private final String description;

    public CustomizeInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
