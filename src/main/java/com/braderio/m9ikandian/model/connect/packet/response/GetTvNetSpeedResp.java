/*
 * Decodes the TV's network report: a speed figure, a status flag, a network name and an IP
 * address. It encodes nothing.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTvNetSpeedResp extends BasePacket {
    public int speed;
    public boolean status;
    public String wifeName;
    public String ip;
    @Override
    public boolean paramDecode(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            speed = jsonObject.optInt("speed");
            status = jsonObject.optBoolean("status");
            // The key wifeName is read exactly as spelled. optString gives an empty string, not
            // null, when a key is missing.
            wifeName = jsonObject.optString("wifeName");
            ip =jsonObject.optString("ip");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject)
    {
        return null;
    }
}
