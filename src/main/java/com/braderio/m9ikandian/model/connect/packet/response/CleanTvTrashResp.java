/*
 * Decodes the amount of trash the TV reports as cleaned. The packet only receives data;
 * paramPreEncode returns null.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so BasePacket's no-argument constructor runs.
 */
public class CleanTvTrashResp extends BasePacket {
    public long cleanedTrash;

    @Override
    public boolean paramDecode(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            // optLong gives 0 when the key is missing.
            cleanedTrash = jsonObject.optLong("cleanedTrash");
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
