/*
 * Response holding a success flag string in ok and the screen address in jtback, which
 * getScreenUrl and setScreenUrl read and write.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

/**
 * Description: 推屏返回数据
 */
public class ScreenRecordingModel extends BaseResponse {

    /**
     * jtback : 推屏地址
     */

    public String ok;//是否成功
    public String jtback;


    public String getOk() {
        return ok;
    }

    public String getScreenUrl() {
        return jtback;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setScreenUrl(String screenUrl) {
        this.jtback = screenUrl;
    }

}
