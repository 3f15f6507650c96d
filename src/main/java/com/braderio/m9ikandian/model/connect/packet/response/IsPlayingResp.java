package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 16: whether the TV is playing, and in which app.
 */
public class IsPlayingResp extends BasePacket {

    public boolean isPlaying;
    public String packageName;

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            isPlaying = json.optBoolean("isPlaying");
            packageName = json.optString("packageName");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Receive-only packet with no encoded body.
     */
    @Override
    public String paramPreEncode(JSONObject json) {
        return null;
    }
}
