/*
 * Decodes a single status integer that says whether a previously played video still exists in free
 * mode, for comparison against the four STATE constants. There is nothing to encode.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由模式下 是否存在上次所播放视频 协议实体类
 */

public class TaoVideoExistResp extends BasePacket {
    public static final int STATE_DESTROY_ACTIVITY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_NOT_PREVIOUS = 3;

    public int status;

    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        return null;
    }

    @Override
    public boolean paramDecode(String mJsonData) {
        try {
            JSONObject jo = new JSONObject(mJsonData);
            // A reply without "status" decodes to 0, which equals STATE_DESTROY_ACTIVITY, so an
            // absent value and that state look the same.
            status = jo.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
