/*
 * Decodes the cleaned percentage that the TV reports for its cache; paramPreEncode returns null.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTvCacheResp extends BasePacket {
    public int cleanedPercent;

    @Override
    public boolean paramDecode(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            // optInt gives 0 when the key is missing, and a fractional number such as 42.7 is cut
            // to 42.
            cleanedPercent = jsonObject.optInt("cleanedPercent");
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
