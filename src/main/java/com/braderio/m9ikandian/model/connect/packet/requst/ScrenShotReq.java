/*
 * Asks the TV for a screenshot. The request body is the base JSON unchanged. paramDecode reads
 * canScreenShot and screenUrl from the reply, defaulting to false and an empty string when they
 * are absent. Invalid JSON leaves both fields untouched, and the method always returns false.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrenShotReq extends BasePacket {

    public boolean canScreenShot;
    public String screenUrl;
    public ScrenShotReq() {
        super(PacketFactory.REQUST_SCRENN_SHOT);
    }

    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            canScreenShot = object.optBoolean("canScreenShot");
            screenUrl = object.optString("screenUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        return json.toString();
    }

}
