/*
 * Builds an uninstall request that names the app by package name and display name; paramDecode
 * reads nothing from a reply.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求卸载第三方应用
 */
public class UnInstallAppReq extends BasePacket {

    public String packageName;
    public String appName;

    /**
     * Holds the JSON text from the last encode in which both puts succeeded; if put throws, it
     * keeps its previous value, which is null at first.
     */
    public String mJsonStr;

    public UnInstallAppReq() {
        super(PacketFactory.REQUST_UNINSTALL_APP);
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        try {
            jsonObject.put("packageName", packageName);
            jsonObject.put("appName", appName);

            mJsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        return true;
    }
}
