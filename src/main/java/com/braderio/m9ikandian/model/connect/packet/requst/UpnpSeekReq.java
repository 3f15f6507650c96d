package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 49: seeks the file the TV plays from the phone's file server to the given position
 * (the same text UpnpPositionPacket reports).
 */
public class UpnpSeekReq extends BasePacket {

    public String seek;

    public UpnpSeekReq() {
        super(PacketFactory.REQUST_UPNP_SEEK);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("seek", seek);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        return false;
    }
}
