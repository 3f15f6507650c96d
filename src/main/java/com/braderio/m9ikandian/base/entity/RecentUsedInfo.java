/*
 * Pairs an app package name with an image URL; it is built either empty, for the setters to fill,
 * or with both values at once through the two-argument constructor.
 */
package com.braderio.m9ikandian.base.entity;

public class RecentUsedInfo extends BaseModel {

    public String packagename;

    public String imgUrl;


    public String getImgUrl() {
        return imgUrl;
    }


    public String getPackagename() {
        return packagename;
    }


    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public RecentUsedInfo(String packagename, String imgUrl) {
        this.packagename = packagename;
        this.imgUrl = imgUrl;
    }

    public RecentUsedInfo() {
    }
}
