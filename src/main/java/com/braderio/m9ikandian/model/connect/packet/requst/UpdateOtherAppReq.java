/*
 * Asks the TV to start updating another app, describing it by id, names, version, download URL and
 * size; paramDecode parses nothing from a reply.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求开始更新第三方应用
 */
public class UpdateOtherAppReq extends BasePacket {

    public String appId;
    public String appName;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;

    public String fileName;//文件名
    /**
     * Sent as a JSON long under appSize, so sizes above the int range keep their full value.
     */
    public long appSize;//文件大小

    public UpdateOtherAppReq() {
        super(PacketFactory.REQUST_UPDATE_APP);
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        try {
            // String.valueOf turns appId into text, so a null id is sent as the four letters null.
            jsonObject.put("appId", String.valueOf(appId));
            jsonObject.put("appName", appName);
            jsonObject.put("packageName", packageName);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("versionName", versionName);
            jsonObject.put("downloadUrl", downloadUrl);
            jsonObject.put("appSize",appSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        return false;
    }
}
