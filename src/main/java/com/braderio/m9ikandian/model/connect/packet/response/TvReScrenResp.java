/*
 * Describes the TV's state when screen casting is restarted: whether recording is possible and
 * whether the TV is idle, the current video and screen sizes, and the recording refresh and
 * quality limits and grades. paramDecode fills all ten fields from one JSON object, and the
 * getters and setters expose them. The class only decodes, and paramPreEncode yields null.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  重新投屏类实体类
 */

public class TvReScrenResp extends BasePacket {
    public boolean canRecord; //是否可录屏
    public boolean isIdle; // 是否空闲
    /**
     * Sizes and limits are stored exactly as received. Nothing here checks that width fits within
     * screenWidth or that a grade stays within its maximum.
     */
    public int width; // 当前视频宽度
    public int height;// 当前视频高度
    public int screenWidth;// 屏幕宽度
    public int screenHeight; // 屏幕高度
    public int maxRecordRefresh; // 最大录屏刷新率
    public int maxRecordQuality; // 最大录屏质量
    public int refreshGrade; // 刷新率等级
    public int qualityGrade; // 质量等级

    public boolean isCanRecord() {
        return canRecord;
    }

    public boolean isIdle() {
        return isIdle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getMaxRecordRefresh() {
        return maxRecordRefresh;
    }

    public int getMaxRecordQuality() {
        return maxRecordQuality;
    }

    public int getRefreshGrade() {
        return refreshGrade;
    }

    public int getQualityGrade() {
        return qualityGrade;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public void setIdle(boolean idle) {
        isIdle = idle;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setMaxRecordRefresh(int maxRecordRefresh) {
        this.maxRecordRefresh = maxRecordRefresh;
    }

    public void setMaxRecordQuality(int maxRecordQuality) {
        this.maxRecordQuality = maxRecordQuality;
    }

    public void setRefreshGrade(int refreshGrade) {
        this.refreshGrade = refreshGrade;
    }

    public void setQualityGrade(int qualityGrade) {
        this.qualityGrade = qualityGrade;
    }

    @Override
    public boolean paramDecode(String mJsonData) {
        try {
            // Parsing is the only step that can throw, so invalid JSON leaves all ten fields at
            // their previous values.
            JSONObject jo = new JSONObject(mJsonData);
            // Missing keys give false or 0. For example, a reply of only {"canRecord":true} yields
            // isIdle false and every size, limit and grade 0.
            canRecord = jo.optBoolean("canRecord");
            isIdle = jo.optBoolean("isIdle");
            width = jo.optInt("width");
            height = jo.optInt("height");
            screenWidth = jo.optInt("screenWidth");
            screenHeight = jo.optInt("screenHeight");
            maxRecordRefresh = jo.optInt("maxRecordRefresh");
            maxRecordQuality = jo.optInt("maxRecordQuality");
            refreshGrade = jo.optInt("refreshGrade");
            qualityGrade = jo.optInt("qualityGrade");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // false comes back on success and on failure alike.
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        return null;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, with numbers and booleans unquoted.
        return "TvReScrenResp{" +
                "canRecord=" + canRecord +
                ", isIdle=" + isIdle +
                ", width=" + width +
                ", height=" + height +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", maxRecordRefresh=" + maxRecordRefresh +
                ", maxRecordQuality=" + maxRecordQuality +
                ", refreshGrade=" + refreshGrade +
                ", qualityGrade=" + qualityGrade +
                '}';
    }
}
