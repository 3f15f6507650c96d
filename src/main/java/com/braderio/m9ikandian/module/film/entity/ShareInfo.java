package com.braderio.m9ikandian.module.film.entity;

/**
 * What an article page offers for sharing (its sendShareMessage call, as JSON): the title, a
 * line of text and a picture's address.
 */
public class ShareInfo {

    private String title;
    private String info;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
