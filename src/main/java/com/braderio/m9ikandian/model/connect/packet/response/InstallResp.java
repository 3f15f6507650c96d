/*
 * Decodes an install-status report: the app's identity and size, a status code to compare with the
 * INSTALL_STATUS_ constants, and a download path. paramDecode returns true once the text parses
 * and false when it is not valid JSON. It encodes nothing.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回安装状态信息
 */
public class InstallResp extends BasePacket {
    /**
     * A missing status key decodes as 0, the same value as INSTALL_STATUS_START, so a missing
     * status cannot be told apart from a start report.
     */
    public static final int INSTALL_STATUS_START = 0x0000; //开始安装
    public static final int INSTALL_STATUS_SUCCESS = 0x0001; //安装完成


    /**
     * 应用id
     */
    public String appId;

    /**
     * app包名
     */
    public String packageName;

    /**
     * app版本号
     */
    public int versionCode;
    /**
     * app版本名
     */
    public String versionName;

    /**
     * app名字
     */
    public String appName;

    /**
     * 操作类型
     */
    public int type;



    public long appSize;//文件大小

    public int status;//安装状态


    /**
     * Filled from the downloadPath key, and an empty string when that key is absent.
     */
    public String downloadPath;

    @Override
    public boolean paramDecode(String data)
    {
        try {
            JSONObject jsonObject = new JSONObject(data);
            appId = jsonObject.optString("appId");
            packageName = jsonObject.optString("packageName");
            versionCode = jsonObject.optInt("versionCode");
            versionName = jsonObject.optString("versionName");
            appName = jsonObject.optString("appName");
            type = jsonObject.optInt("type");
            appSize = jsonObject.optLong("appSize");
            status = jsonObject.optInt("status");
            downloadPath = jsonObject.optString("downloadPath");
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONObject constructor can throw, so on this false result no field has
            // changed.
            return false;
        }

        return true;

    }

    @Override
    public String paramPreEncode(JSONObject jsonObject)
    {
        return null;
    }
}
