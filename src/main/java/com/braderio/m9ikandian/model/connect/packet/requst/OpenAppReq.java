/*
 * Carries the open-app request to the TV as JSON. paramPreEncode writes appId, packageName and
 * appName into the base packet's object, and paramDecode reads the same three keys back.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 18: asks the TV to open an installed app. The TV answers with OpenAppResp (26).
 */
public class OpenAppReq extends BasePacket {

    public String appId;
    public String packageName;
    public String appName;

    public OpenAppReq() {
        super(PacketFactory.REQUST_OPEN_APP);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("appId", appId);
            json.put("packageName", packageName);
            json.put("appName", appName);
        } catch (JSONException e) {
            // A failed put is only printed, and the JSON built so far is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            // Missing keys become empty strings through optString. Only text that is not a JSON
            // object makes this return false.
            JSONObject json = new JSONObject(data);
            appId = json.optString("appId");
            packageName = json.optString("packageName");
            appName = json.optString("appName");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
