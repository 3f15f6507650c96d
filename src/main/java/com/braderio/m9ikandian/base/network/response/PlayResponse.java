/*
 * Response body for a play request: ctrlType plus a list of PlayListEntity rows, each describing
 * one item to play, the app that plays it, and its download and image links. The list starts
 * empty, so callers can iterate it without a null check unless a parser assigns null. Each entity
 * fixes isKanshang when it is constructed, from the running package name.
 */
package com.braderio.m9ikandian.base.network.response;

import app.common.AppContext;
import app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PlayResponse extends BaseResponse {

    public String ctrlType;
    public  List<PlayListEntity> list = new ArrayList<>();

    /**
     * Plain field holder. The isKanshang initializer reads AppContext.mContext on every
     * construction, so that context must be set before any entity is created, or a
     * NullPointerException follows.
     */
    public  static  class PlayListEntity{
        public String series;
        public String appId;
        public String packageName;
        public String appName;
        public long versionCode;
        public String versionName;
        public String videoId;
        public int playType;
        public String videoNum;
        public String downloadUrl;
        public String videoType;
        public String playName;
        public String showIndex;
        public String url;
        public String imgUrl;
        public String lastIndex;
        public String beforeName;
        public String afterName;
        public String id;
        public String playData;
        public String tvVersion;
        public String cantvVersion;

        // 运行于 com.cantv.remote.assistant.android 时为1，否则为0
        public int isKanshang = ("com.cantv.remote.assistant.android".equals(AppContext.mContext.getPackageName()) ? 1 :0);


        /**
         * Builds a one-line dump of the string and number fields for logging; isKanshang is not
         * among them.
         */
        @Override
        public String toString() {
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
