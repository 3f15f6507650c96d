/*
 * Decodes the TV's flag for whether memory use is too high, read from the useToMuch key; it
 * encodes nothing.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTvAutoMemResp extends BasePacket {
    public boolean useToMuch;

    @Override
    public boolean paramDecode(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            // optBoolean gives false when the key is missing, so an absent flag reads as normal
            // use.
            useToMuch = jsonObject.optBoolean("useToMuch");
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
