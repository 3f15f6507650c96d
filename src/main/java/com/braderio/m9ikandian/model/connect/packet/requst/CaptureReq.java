package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 37: the TV has captured its screen. The request adds no fields; the TV's packet
 * tells where the picture is.
 */
public class CaptureReq extends BasePacket {

    public boolean canScreenShot;
    public String screenUrl;

    public CaptureReq() {
        super(PacketFactory.REQUST_CAPTURE_SUCCESS);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        return json.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            canScreenShot = json.optBoolean("canScreenShot");
            screenUrl = json.optString("screenUrl");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
