/*
 * Sends a path and its type to the TV under the keys path and upnpType; no reply is parsed.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送路径和路径类型给电视端
 */
public class UpnpPathReq extends BasePacket {

    public String upnpPath;
    public int upnpType;

    public UpnpPathReq() {
        super(PacketFactory.REQUST_UPNP_PATH);
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        try {
            // The upnpPath field goes out under the shorter key path, so the receiver must read
            // that name.
            jsonObject.put("path", upnpPath);
            jsonObject.put("upnpType", upnpType);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        return false;
    }
}
