/*
 * Decodes a download-status report from the TV: the app's identity, its size and progress, and a
 * status code to compare with the STATUS_ constants. paramDecode returns true once the text parses
 * and false when it is not valid JSON. It encodes nothing.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回下载状态信息
 */
public class DownloadStatusResp extends BasePacket {

    /**
     * Compare status with these. A missing status key decodes as 0, which equals
     * STATUS_DOWNLOAD_START.
     */
    public static final int STATUS_DOWNLOAD_START = 0x0000; //开始下载
    public static final int STATUS_DOWNLOAD_PROGRESS = 0x0001; //下载进度
    public static final int STATUS_DOWNLOAD_COMPLETE = 0x0002;//下载完成
    public static final int STATUS_DOWNLOAD_FAILED = 0x0003;//下载失败
    public static final int STATUS_DOWNLOAD_DOWNLOADING = 0x0004;//下载中

    /**
     * 应用id
     */
    public String id;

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

    public int progress;

    public int status;//下载状态

    @Override
    public boolean paramDecode(String data)
    {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The JSON key is appId, but the value is stored in the field id.
            id = jsonObject.optString("appId");
            packageName = jsonObject.optString("packageName");
            versionCode = jsonObject.optInt("versionCode");
            versionName = jsonObject.optString("versionName");
            appName = jsonObject.optString("appName");
            type = jsonObject.optInt("type");
            appSize = jsonObject.optLong("appSize");
            progress = jsonObject.optInt("progress");
            status = jsonObject.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONObject constructor can throw, so on this false result no field has been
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
