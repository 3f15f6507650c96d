package com.braderio.m9ikandian.entity;

/**
 * One live room in the live list: its host's nick and picture, the viewers online, the room's
 * page (live_url) and the host's homepage.
 */
public class LiveListInfo {

    private String nick;
    private String image;
    private int online;
    private String live_url;
    private String homepage;

    public String getNick() {
        return nick;
    }

    public String getImage() {
        return image;
    }

    public int getOnline() {
        return online;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getHomepage() {
        return homepage;
    }
}
