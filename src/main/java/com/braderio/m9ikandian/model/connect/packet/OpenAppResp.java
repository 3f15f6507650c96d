/*
 * Decodes a reply about opening an app: its id, package, name, result code and type. Encoding adds
 * nothing beyond the common fields, and the implicit constructor leaves the header control type at
 * 0.
 */
package com.braderio.m9ikandian.model.connect.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAppResp extends BasePacket {

    public String appId;
    public String packageName;
    public String appName;
    public int resultCode;
    public int type;

    @Override
    public String paramPreEncode(JSONObject json) {
        return null;
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            appId = json.optString("appId");
            packageName = json.optString("packageName");
            appName = json.optString("appName");
            // optInt gives 0 for a missing resultCode or type, and true is returned whenever data
            // parses.
            resultCode = json.optInt("resultCode");
            type = json.optInt("type");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
