/*
 * Decodes the TV's USB disk status into a single integer and produces no encoded parameters.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取电视Udisk状态
 */

public class UdiskInfoResp extends BasePacket {

    public int status;//状态

    public UdiskInfoResp() {
        // Identifies this packet to BasePacket by passing the REC_DISK_INSTERT constant; the class
        // has no other constructor.
        super(PacketFactory.REC_DISK_INSTERT);
    }

    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        return null;
    }

    @Override
    public boolean paramDecode(String mJsonData) {
        try {
            JSONObject jo = new JSONObject(mJsonData);
            // A reply without "status" leaves 0, which cannot be told apart from a reported status
            // of 0.
            status = jo.optInt("status");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
