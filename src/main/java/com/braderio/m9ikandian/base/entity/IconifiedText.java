package com.braderio.m9ikandian.base.entity;

import java.io.Serializable;

/**
 * One of the phone's media files in a casting list: its name, a second line of text, its path on
 * the phone, its MIME type, its length, whether it is being played and whether it is picked.
 */
public class IconifiedText implements Serializable {

    public String text;
    public String info;
    public String path;
    public String mimeType;
    /** Length in seconds; 0 for pictures. */
    public int duration;
    /** 1 once the player has sent it to the TV. */
    public int state;
    public boolean selected;

    public String getText() {
        return text;
    }

    public String getInfo() {
        return info;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getDuration() {
        return duration;
    }

    public void setState(int state) {
        this.state = state;
    }
}
