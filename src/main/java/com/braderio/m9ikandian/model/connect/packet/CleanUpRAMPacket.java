/*
 * Requests a RAM clean-up with status and showToast flags in the body and reads back a cleaned
 * percentage.
 */
package com.braderio.m9ikandian.model.connect.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanUpRAMPacket extends BasePacket {

    public int cleanedPercent;
    public boolean status;
    public boolean showToast;

    public CleanUpRAMPacket() {
        super(PacketFactory.REQUST_CLEAN_RAM);
    }

    @Override
    public String paramPreEncode(JSONObject json) {

        try {
            json.put("status", status);
            json.put("showToast", showToast);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    @Override
    public boolean paramDecode(String data) {
        JSONObject object = null;
        try {
            object = new JSONObject(data);
            // optInt yields 0 when the key is missing; on a parse error cleanedPercent keeps its
            // prior value, and false is returned in both cases.
            cleanedPercent = object.optInt("cleanedPercent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
