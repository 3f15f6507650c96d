/*
 * Carries an episode list reply. Decoding keeps the raw JSON text and pulls out appName, and
 * encoding hands that same text back unchanged, so what was decoded is exactly what gets encoded.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选集列表实体类
 */

public class SelPlayResp extends BasePacket {
    public String appName;
    public String mJsonData;

    public SelPlayResp() {
        super(PacketFactory.RESPONSE_PLAY_VIDEO_SELECT);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        // Calls setCtrlType(40) before returning the stored text. paramsObj is ignored, and if
        // paramDecode has never been called the result is null.
        setCtrlType(40);
        return mJsonData;
    }

    @Override
    public boolean paramDecode(String mJsonData) {
        // The text is stored before parsing, so even text that is not valid JSON is kept and later
        // returned by paramPreEncode, while appName keeps its previous value.
        this.mJsonData = mJsonData;
        try {
            JSONObject jsonObject = new JSONObject(mJsonData);
            appName = jsonObject.optString("appName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
