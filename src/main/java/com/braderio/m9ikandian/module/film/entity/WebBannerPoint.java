package com.braderio.m9ikandian.module.film.entity;

/**
 * Vertical extent of one banner in the home web page. yTop and yBottom come from the page as
 * fractions of the page height; y1 and y2 are the same edges in pixels, set by the phone.
 */
public class WebBannerPoint {

    public double yTop;
    public double yBottom;

    public int y1;
    public int y2;
}
