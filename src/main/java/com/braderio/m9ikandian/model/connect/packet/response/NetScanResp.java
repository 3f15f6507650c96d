/*
 * A net-scan packet with one status integer, which both decoding and encoding use under the key
 * status. Decoding and then encoding therefore sends the same value back out.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NetScanResp extends BasePacket {
    public int status;

    public NetScanResp() {
        super(PacketFactory.REC_NET_SCANCE);
    }

    @Override
    public boolean paramDecode(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            // optInt gives 0 when status is missing or not numeric.
            status = jsonObject.optInt("status");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("status", status);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Returns the text of the object it was given, with status added to whatever that object
        // already held.
        return jsonObject.toString();
    }
}
