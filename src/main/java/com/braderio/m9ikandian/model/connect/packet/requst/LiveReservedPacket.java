/*
 * Sends a live programme reservation to the TV, made up of a programme name and a station logo.
 * Either constructor, or the two setters, fills the fields, and paramPreEncode writes them into
 * the JSON object. With org.json, putting a null value removes the key, so an unset field is
 * simply absent from the payload. paramDecode ignores replies and returns false.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveReservedPacket extends BasePacket {

    /**
     * 节目名称 示例：洛杉矶湖人VS太阳
     */
    public String playName;
    /**
     * 台标
     */
    public String liveStation;

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setLiveStation(String liveStation) {
        this.liveStation = liveStation;
    }

    public LiveReservedPacket() {
        super(PacketFactory.REQUST_LIVE_RESERVED);
    }


    /**
     * Both constructors pass the same packet type, so this one only saves the two setter calls.
     */
    public LiveReservedPacket(String playName, String liveStation) {
        super(PacketFactory.REQUST_LIVE_RESERVED);
        this.playName = playName;
        this.liveStation = liveStation;
    }

    @Override
    public boolean paramDecode(String param) {
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        try {
            jsonObject.put("playName", playName);
            jsonObject.put("liveStation", liveStation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
