package com.braderio.m9ikandian.base.entity;

/**
 * A push message's data as the push service reads it (Gson, by field name): what its notification
 * shows, the page it opens and, for update tips, the version it offers.
 */
public class FilmNotificationModel {
    public String name;
    public String info;
    public String img;
    public String ticker;
    public String url;
    public String resourceType;
    public String channelName;
    public int versionCode;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getImg() {
        return img;
    }

    public String getTicker() {
        return ticker;
    }

    public String getUrl() {
        return url;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
