package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 24: asks the TV to delete the downloaded install file of an app. The TV answers under
 * the same type with the package and the bytes it freed.
 */
public class CleanUpApk extends BasePacket {

    public String packageName;
    /**
     * Bytes the TV freed, from its answer.
     */
    public long cleanedSize;

    public CleanUpApk() {
        super(PacketFactory.REQUST_CLEAN_APK);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("packageName", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            packageName = json.optString("packageName");
            cleanedSize = json.optLong("cleanedSize");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
