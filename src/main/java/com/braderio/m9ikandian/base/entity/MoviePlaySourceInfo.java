/*
 * Describes one play-source app taken from a response: its id, name, package name, cover and large
 * image, whether it is installed, and a VIP flag kept as a string.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

public class MoviePlaySourceInfo extends BaseResponse {


    /**
     * appId : -1 应用id
     * appName : string 应用名字
     * packName : string 应用包名
     * hasInstall : boolean 是否已经安装
     * cover : string 封面
     * isVip :  1 是 0 不是
     */

    public int appId;
    public String appName;
    public String cover;
    public String imgbig;
    public String packName;
    /**
     * A plain boolean field, so it reads false until it is set.
     */
    public boolean hasInstall;
    public String isVip;

    public int getAppId() {
        return appId;
    }

    public String getImgbig() {
        return imgbig;
    }

    public void setImgbig(String imgbig) {
        this.imgbig = imgbig;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isVip() {
        // Only the exact string "1" counts as VIP; "0", null or any other text gives false.
        // Calling equals on the literal avoids a NullPointerException when isVip is null.
        return "1".equals(isVip);
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public boolean isHasInstall() {
        return hasInstall;
    }

    public void setHasInstall(boolean hasInstall) {
        this.hasInstall = hasInstall;
    }
}
