package com.braderio.m9ikandian.model.connect.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 86 (PacketFactory.REQ_OPEN_TIAN_CI_APPS): opens the TV maker's own app given by
 * packageName; the TV answers under the same type with its result in BasePacket.resultCode.
 */
public class OpenTianciPacket extends BasePacket {

    public String packageName;

    public OpenTianciPacket(int ctrlType) {
        super(ctrlType);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("packageName", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            packageName = json.optString("packageName");
            resultCode = json.optInt("resultCode");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
