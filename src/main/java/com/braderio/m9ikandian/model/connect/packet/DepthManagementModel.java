/*
 * Sends one app's details (id, package, name, version, size and download URL) as packet type 23,
 * and does not read replies.
 */
package com.braderio.m9ikandian.model.connect.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class DepthManagementModel extends BasePacket {

    // 应用APPid
    public String appId;
    // 应用包名
    public String packName;
    // 应用名称
    public String appName;
    // 应用版本code
    public int versionCode;
    // 应用版本名称
    public String versionName;
    // 应用大小
    public long appSize;
    // 下载地址
    public String downloadUrl;
    // 返回状态码
    public int status;


    public DepthManagementModel() {
        // Uses the literal 23 as the control type rather than a PacketFactory constant.
        super(23);
    }

    @Override
    public boolean paramDecode(String data) {
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            // org.json removes a key when put is given null, so unset string fields are absent
            // from the body rather than sent as null.
            json.put("appId", appId);
            json.put("packageName", packName);
            json.put("appName", appName);
            json.put("versionCode", versionCode);
            json.put("versionName", versionName);
            json.put("appSize", appSize);
            json.put("downloadUrl", downloadUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        // Prints only downloadUrl.
        return "GetDeviceInfoModel{" +
                ", downLoadUrl=" + downloadUrl +
                '}';
    }


}
