package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 90: controls the short video playing on the TV. Only ACTION_SEEK carries a position.
 */
public class PlayShortVideoActionReq extends BasePacket {

    public static final int ACTION_PLAY = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_SEEK = 2;

    public int action;
    /**
     * The position to seek to, as the phone's seek bar gives it.
     */
    public int progressTime;

    public PlayShortVideoActionReq() {
        super(PacketFactory.REQ_PLAY_ACTION);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("action", action);
            json.put("progressTime", progressTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            action = json.optInt("action");
            progressTime = json.optInt("progressTime");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
