package com.braderio.m9ikandian.entity;

/**
 * One followed live room: its host's nick and picture, and the room's page (live_url).
 */
public class LiveFoucsInfo {

    private String nick;
    private String image;
    private String live_url;

    public String getNick() {
        return nick;
    }

    public String getImage() {
        return image;
    }

    public String getLive_url() {
        return live_url;
    }
}
