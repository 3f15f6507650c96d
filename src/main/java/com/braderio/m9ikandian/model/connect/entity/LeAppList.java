/*
 * Holds one app record as plain fields: size, flag, name, start intent, version code and name,
 * package name and an icon URL. Every field is public and also has a getter and setter, so direct
 * writes and setter calls change the same state. Nothing is validated or defaulted beyond Java's
 * zero and null.
 */
package com.braderio.m9ikandian.model.connect.entity;

public class LeAppList {
    /**
     * Size is an int, so values above Integer.MAX_VALUE cannot be held here.
     */
    public int appSize;
    public int flag;
    public String appname;
    public String startintent;
    public int versionCode;
    public String versionName;
    public String pkgname;
    public String icn_url;


    public int getAppSize() {
        return appSize;
    }

    public String getAppname() {
        return appname;
    }

    public int getFlag() {
        return flag;
    }

    public String getIcn_url() {
        return icn_url;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getStartintent() {
        return startintent;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIcn_url(String icn_url) {
        this.icn_url = icn_url;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setStartintent(String startintent) {
        this.startintent = startintent;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Prints all eight fields; string fields are wrapped in single quotes and print as null
        // when unset, while int fields show 0.
        return "LeAppList{" +
                "appSize=" + appSize +
                ", flag=" + flag +
                ", appname='" + appname + '\'' +
                ", startintent='" + startintent + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", pkgname='" + pkgname + '\'' +
                ", icn_url='" + icn_url + '\'' +
                '}';
    }
}
