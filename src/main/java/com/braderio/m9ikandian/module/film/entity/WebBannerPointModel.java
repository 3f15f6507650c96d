/*
 * Wraps a list of WebBannerPoint entries, exposed through getList and printed by toString.
 */
package com.braderio.m9ikandian.module.film.entity;

import java.util.List;

public class WebBannerPointModel {

    public List<WebBannerPoint> getList() {
        return list;
    }

    public List<WebBannerPoint> list;




    @Override
    public String toString() {
        return "WebBannerPointModel{" +
                "list=" + list +
                '}';
    }
}
