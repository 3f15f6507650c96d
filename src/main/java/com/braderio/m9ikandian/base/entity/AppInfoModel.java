/*
 * Holds one play-source app: a nullable Long id as the table key, plus the app id, name, two icon
 * addresses and package name. AppInfoModelDao reads and writes these through the plain getters and
 * setters.
 */
package com.braderio.m9ikandian.base.entity;

/**
 * A play-source app as the backend lists it (parsed from JSON by field name). One row of
 * APP_INFO_MODEL, read and written by AppInfoModelDao.
 */
public class AppInfoModel extends BaseModel {

    /**
     * Null until the row is inserted; AppInfoModelDao then writes the SQLite row id here.
     */
    public Long id;

    /**
     * Primitive, so an absent value reads as 0; its column is NOT NULL.
     */
    public int appid;

    public String name;

    public String icon;

    public String iconbig;

    public String packagename;

    public AppInfoModel() {
    }

    /**
     * Argument order matches the column order, as used by AppInfoModelDao.readEntity.
     */
    public AppInfoModel(Long id, int appid, String name, String icon, String iconbig, String packagename) {
        this.id = id;
        this.appid = appid;
        this.name = name;
        this.icon = icon;
        this.iconbig = iconbig;
        this.packagename = packagename;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconbig() {
        return iconbig;
    }

    public void setIconbig(String iconbig) {
        this.iconbig = iconbig;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
