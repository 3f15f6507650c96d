package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 61: the size of the TV's mirrored picture has changed (see TvReScrenResp).
 */
public class RsSizeVaryResp extends BasePacket {

    public int width; // 当前视频宽度
    public int height; // 当前视频高度

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            width = json.optInt("width");
            height = json.optInt("height");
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
