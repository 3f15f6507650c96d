/*
 * Carries a play list exchanged with a device: the sender's device fields, a message, two entity
 * lists, paging values and a version code, all as public fields with no parsing code of its own.
 * Each PlayListEntity describes one playable item with app, video and version details. Each entity
 * also stamps itself at construction with a flag derived from the running app's package name. Only
 * the paging fields have accessors; the rest are read and written directly.
 */
package com.braderio.m9ikandian.model.connect.entity;

import app.common.AppContext;

import java.util.List;

public class PlayListServer {

    public int controlType;
    public String ctrlType;
    public String deviceId;
    public String deviceName;
    public String msg;
    public List<PlayListEntity> playList;
    /**
     * playList and list are separate references of the same element type; neither is created here,
     * so both stay null until assigned.
     */
    public List<PlayListEntity> list;
    public String pageNo;
    public int pageSize;
    public int versionCode;

    public String getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // Leaves out ctrlType, pageNo, pageSize and versionCode; each list is printed through
        // PlayListEntity.toString.
        return "PlayListServer{" +
                "controlType=" + controlType +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", msg='" + msg + '\'' +
                ", playList=" + playList +
                ", list=" + list +
                '}';
    }

    /**
     * Nested static, so entities can be created without an outer PlayListServer instance.
     */
    public static class PlayListEntity {

        public String appId;
        public String packageName;
        public String appName;
        public String downloadUrl;
        public String playData;
        public String lastIndex;
        public String imgUrl;
        public String playName;
        public String id;
        public String series;
        public String beforeName;
        public String afterName;
        public String url;
        public String tvVersion;
        public String cantvVersion;

        public String videoId;
        public int playType;
        public String videoNum;
        public String versionName;
        /**
         * A long here, unlike the int versionCode used in PlayListServer and LeAppList.
         */
        public long versionCode;
        public String showIndex;
        public String videoType;
        // 1 when running as com.cantv.remote.assistant.android, otherwise 0
        public int isKanshang = "com.cantv.remote.assistant.android".equals(AppContext.mContext.getPackageName()) ? 1 : 0;

        @Override
        public String toString() {
            // Prints every field except isKanshang.
            return "PlayListEntity{" +
                    "series='" + series + '\'' +
                    ", appId='" + appId + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", appName='" + appName + '\'' +
                    ", versionCode=" + versionCode +
                    ", versionName='" + versionName + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", playType=" + playType +
                    ", videoNum='" + videoNum + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", videoType='" + videoType + '\'' +
                    ", playName='" + playName + '\'' +
                    ", showIndex='" + showIndex + '\'' +
                    ", url='" + url + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", lastIndex='" + lastIndex + '\'' +
                    ", beforeName='" + beforeName + '\'' +
                    ", afterName='" + afterName + '\'' +
                    ", id='" + id + '\'' +
                    ", playData='" + playData + '\'' +
                    ", tvVersion='" + tvVersion + '\'' +
                    ", cantvVersion='" + cantvVersion + '\'' +
                    '}';
        }
    }
}
