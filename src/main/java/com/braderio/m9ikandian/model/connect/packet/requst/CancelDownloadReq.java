/*
 * Request that cancels a download, identified by package name and version code. paramPreEncode
 * writes those two keys into the given JSON object and returns its text. paramDecode reads nothing
 * and returns false.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelDownloadReq extends BasePacket {

    public String packageName;
    public int versionCode;
    public String fileName;

    public CancelDownloadReq() {
        super(PacketFactory.REQUST_CANCEL_DOWNLOAD);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("packageName", packageName);
            // versionCode is an int, so an unset value goes out as 0 rather than being left out.
            json.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean paramDecode(String param) {
        return false;
    }
}
