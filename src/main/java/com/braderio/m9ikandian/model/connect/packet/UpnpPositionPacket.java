/*
 * Carries one string, position, for the RESPONSE_UPNP_POSITION code, moving it in and out of a
 * JSON object under the key "position".
 */
package com.braderio.m9ikandian.model.connect.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class UpnpPositionPacket extends BasePacket{
    public String position;

    public UpnpPositionPacket(String position) {
        super(PacketFactory.RESPONSE_UPNP_POSITION);
        this.position = position;
    }

    /**
     * PacketFactory.createPacket(50) uses this constructor, and position stays null until
     * paramDecode or setPosition sets it.
     */
    public UpnpPositionPacket() {
    }

    public String getPosition() {
        return position;
    }

    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            // optString gives an empty string when the key is absent. Malformed JSON is printed
            // and leaves position unchanged.
            position = object.optString("position");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        try {
            jsonObject.put("position",position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
