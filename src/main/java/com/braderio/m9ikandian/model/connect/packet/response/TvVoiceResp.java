/*
 * Decodes the TV's current volume state from one JSON object: the maximum level, the current level
 * and the mute flag. The fields are public and also have getters and setters, and nothing is
 * encoded.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视获取当前电视音量信息
 */

public class TvVoiceResp extends BasePacket {
    public int maxVolume;//最大音量
    public int curVolume;//当前音量
    public boolean isMute;//是否静音 true 是  false 否

    public int getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public int getCurVolume() {
        return curVolume;
    }

    public void setCurVolume(int curVolume) {
        this.curVolume = curVolume;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    @Override
    public boolean paramDecode(String mJsonData) {
        try {
            JSONObject jo = new JSONObject(mJsonData);
            // Values are taken as sent, with 0 for absent keys, so curVolume is not held within
            // maxVolume, and a reply missing both reads as 0 of 0.
            maxVolume = jo.optInt("maxVolume");
            curVolume = jo.optInt("curVolume");
            // Muting is kept apart from curVolume, so a muted TV can still report a nonzero level.
            isMute = jo.optBoolean("isMute");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        return null;
    }


    @Override
    public String toString() {
        // The numbers are quoted like strings here, e.g. maxVolume='15'.
        return "TvVoiceResp{" +
                "maxVolume='" + maxVolume + '\'' +
                ", curVolume='" + curVolume + '\'' +
                ", isMute='" + isMute + '\'' +
                '}';
    }
}
