/*
 * Holds a snapshot of the TV's memory. paramDecode parses the reply and fills the totals, the used
 * percentage and appNames with opt getters. A missing number becomes 0, and a missing appNames
 * becomes an empty string. paramPreEncode adds nothing and returns null instead of JSON text.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTvRAMReq extends BasePacket {
    public long totalMemory;
    public long availMemory;
    public long usedMemory;
    public int usedPercent;
    /**
     * Kept as the raw string from the reply; it is not split into separate names here.
     */
    public String appNames;


    public GetTvRAMReq() {
        super(PacketFactory.REQUST_GET_MEMORY);
    }

    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            totalMemory = object.optLong("totalMemory");
            availMemory = object.optLong("availMemory");
            usedMemory = object.optLong("usedMemory");
            usedPercent = object.optInt("usedPercent");
            appNames = object.optString("appNames");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        return null;
    }
}
