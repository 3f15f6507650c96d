package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONObject;

/**
 * Packet type 301: asks the TV for its volume. The TV answers with TvVoiceResp (401).
 */
public class TvVoiceReq extends BasePacket {

    public TvVoiceReq() {
        super(PacketFactory.REQUST_TV_VOICE);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        return json.toString();
    }

    /**
     * The request carries nothing back; the volume comes in TvVoiceResp.
     */
    @Override
    public boolean paramDecode(String data) {
        return true;
    }
}
