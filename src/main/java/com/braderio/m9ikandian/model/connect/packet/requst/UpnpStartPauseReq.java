package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 48: "pause", "resume" or "stop" for the file the TV plays from the phone's file
 * server.
 */
public class UpnpStartPauseReq extends BasePacket {

    public String play;

    public UpnpStartPauseReq() {
        super(PacketFactory.REQUST_UPNP_PLAY_PAUSE);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("play", play);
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
