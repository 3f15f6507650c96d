package com.braderio.m9ikandian.base.entity;

/**
 * A sports push's data as the push service reads it (Gson, by field name): the match, its picture,
 * its page and its PPTV kind ("1": a match about to start).
 */
public class SportNotificationModel {
    public String name;
    public String img;
    public String url;
    public String pptvType;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getPptvType() {
        return pptvType;
    }
}
