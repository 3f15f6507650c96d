/*
 * Sends the current device's box id under its own control type, mapping three specific ids to -1
 * first; replies are not decoded.
 */
package com.braderio.m9ikandian.model.connect.packet;

import app.discovery.DeviceSearcher;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxIdResp extends BasePacket {

    public BoxIdResp() {
        super(PacketFactory.CTRL_BOX_ID);
    }

    @Override
    public boolean paramDecode(String data) {
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            // This put replaces the boxId already written by encodeBaseParams, so only the mapped
            // value is sent; for example, 100 goes out as -1.
            int boxId = DeviceSearcher.currentDev.getBoxId();
            if (boxId == 101 || boxId == 100 || boxId == -100) boxId = -1;
            json.put("boxId", boxId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
