package com.braderio.m9ikandian.base.entity;

/**
 * One of the main screen's bottom tabs as the backend styles it: the addresses of its icon when
 * not picked and when picked.
 */
public class BottomTabInfo extends BaseModel {

    public String unClickedImg;
    public String clickedImg;

    public String getUnClickedImg() {
        return unClickedImg;
    }

    public String getClickedImg() {
        return clickedImg;
    }
}
