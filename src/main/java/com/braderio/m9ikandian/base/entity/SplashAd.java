/*
 * Holds an image string, exposed read-only through getImg.
 */
package com.braderio.m9ikandian.base.entity;

public class SplashAd {

    public String img;

    public String getImg() {
        return img;
    }
}
