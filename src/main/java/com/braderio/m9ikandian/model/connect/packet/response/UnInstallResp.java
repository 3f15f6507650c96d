package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 27: the TV has uninstalled an app (the answer to UnInstallAppReq, 19).
 */
public class UnInstallResp extends BasePacket {

    public String packageName;
    public String appName;

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            packageName = json.optString("packageName");
            appName = json.optString("appName");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Receive-only packet with no encoded body.
     */
    @Override
    public String paramPreEncode(JSONObject json) {
        return null;
    }
}
