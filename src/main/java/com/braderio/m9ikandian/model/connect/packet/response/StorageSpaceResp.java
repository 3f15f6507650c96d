/*
 * Decodes the TV's storage check reply into storageSpaceResult and storageSize. versionCode and
 * monitorType are not read from the JSON and hold only what callers assign to them. Encoding
 * returns the given parameter object as text.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TV端监测本地空间返回的协议类
 */

public class StorageSpaceResp extends BasePacket {
    public static final int MONITOR_TYPE_PLAY_SOURCE = 0;
    public static final int MONITOR_TYPE_SOFTWARE = 1;

    public int storageSpaceResult;
    public long storageSize;
    public int versionCode;
    public int monitorType; // 监测类型

    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        return paramsObj.toString();
    }

    @Override
    public boolean paramDecode(String mJsonData) {
        try {
            JSONObject jo = new JSONObject(mJsonData);
            // Missing keys decode to 0, so a reply without "storageSize" reads as a size of 0.
            storageSpaceResult = jo.optInt("storageSpaceResult");
            storageSize = jo.optLong("storageSize");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
