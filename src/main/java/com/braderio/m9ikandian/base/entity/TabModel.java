/*
 * Holds two HomeTabInfo lists, title and deleteTitle, read through getList and getListHide.
 * Neither list is initialised, so both are null until set.
 */
package com.braderio.m9ikandian.base.entity;

import java.util.List;

/**
 * Description: 首页展示tab配置
 */

public class TabModel extends BaseModel {
    public List<HomeTabInfo> title;
    public List<HomeTabInfo> deleteTitle;


    public List<HomeTabInfo> getList() {
        return title;
    }
    public List<HomeTabInfo> getListHide() {
        return deleteTitle;
    }

    @Override
    public String toString() {
        return "TabModel{" +
                "title=" + title +
                ", deleteTitle=" + deleteTitle +
                '}';
    }
}
