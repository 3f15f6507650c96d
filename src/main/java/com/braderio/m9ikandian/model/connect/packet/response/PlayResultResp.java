/*
 * Holds a playback status report as a set of public fields filled from one JSON text. paramDecode
 * parses the text once and copies each key into the field of the same name. Callers then read the
 * result through the fields or their getters, and the setters let an instance be built by hand
 * instead. The class only decodes: paramPreEncode produces nothing, and paramDecode returns false
 * whatever happens.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放状态反馈
 */
public class PlayResultResp extends BasePacket {

    /**
     * Every field is public, so code may read or write it directly. lastIndex has no getter or
     * setter, and isMute has no setter, so direct field access is the only way to change them.
     */
    public String appId;
    public String packageName;
    public String appName;
    public int versionCode;
    public String versionName;
    public String videoId;
    public int playType;
    public String videoType;
    public String videoNum;
    public String playName;
    public String url;
    public int type; // 媒资类型
    public String id;//资源ID
    public boolean isMute; //是否静音
    public int lastIndex;//视屏最后播放的位置

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getPlayType() {
        return playType;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public String getPlayName() {
        return playName;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean paramDecode(String mJsonData) {
        JSONObject jo = null;
        try {
            // The constructor is the only step here that can throw. If the text is not a JSON
            // object, it fails before any field is touched, so a bad message leaves every field at
            // its previous value rather than half updated.
            jo = new JSONObject(mJsonData);
            // The opt calls never throw. A missing key gives 0 for ints, false for booleans and an
            // empty string for strings, so a reply without "videoId" sets videoId to "" and cannot
            // be told apart from an explicit empty value.
            type = jo.optInt("type");
            appId = jo.optString("appId");
            packageName = jo.optString("packageName");
            appName = jo.optString("appName");
            versionCode = jo.optInt("versionCode");
            versionName = jo.optString("versionName");
            videoId = jo.optString("videoId");
            playType = jo.optInt("playType");
            videoType = jo.optString("videoType");
            videoNum = jo.optString("videoNum");
            playName = jo.optString("playName");

            url = jo.optString("url");
            id = jo.optString("id");
            isMute = jo.optBoolean("isMute");
            lastIndex = jo.optInt("lastIndex");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // false is returned whether or not parsing succeeded, so the result says nothing about the
        // outcome.
        return false;
    }


    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        // Nothing is encoded for this packet: the given object is ignored and null is returned.
        return null;
    }


    @Override
    public String toString() {
        // Lists every field except lastIndex, and shows isMute in quotes like the strings, e.g.
        // isMute='true'.
        return "PlayResultResp{" +
                "appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", videoId='" + videoId + '\'' +
                ", playType=" + playType +
                ", videoType='" + videoType + '\'' +
                ", videoNum='" + videoNum + '\'' +
                ", playName='" + playName + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", id='" + id + '\'' +
                ", isMute='" + isMute + '\'' +
                '}';
    }
}
