/*
 * Asks the TV to start an app. paramPreEncode sends its id, package name, app name, version code
 * and name, size in bytes, download URL and guide image URL. The no-argument constructor uses
 * REQUST_STARTUP_APP, while StartUpAppReq(int) lets the same fields travel under another packet
 * type. Replies are not parsed, and paramDecode returns false.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

//启动app

public class StartUpAppReq extends BasePacket {


    public StartUpAppReq() {
        super(PacketFactory.REQUST_STARTUP_APP);
    }

    /**
     * The packet type given here goes to BasePacket unchanged, so the caller picks the type.
     */
    public StartUpAppReq(int i) {
        super(i);
    }

    /**
     * 应用ID（UUID）
     */
    public String appId;
    /**
     * 应用包名
     */
    public String packageName;
    /**
     * 应用名
     */
    public String appName;
    /**
     * 应用版本号
     */
    public int versionCode;
    /**
     * 应用版本名称
     */
    public String versionName;
    /**
     * 应用大小 Byte
     */
    public long appSize;//单位是byte
    /**
     * 文件下载路径，http或https
     */
    public String downloadUrl;

    /**
     * 下载路径
     */
    public String fileName;


    /**
     * 引导页图片信息
     */
    public String panelUrl;

    @Override
    public boolean paramDecode(String param) {
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {


        try {
            json.put("appId", appId);
            json.put("packageName", packageName);
            json.put("appName", appName);
            json.put("versionCode", versionCode);
            json.put("versionName", versionName);
            // appSize is a long in bytes, so sizes past the int range are kept whole.
            json.put("appSize", appSize);
            json.put("downloadUrl", downloadUrl);
            json.put("panelUrl", panelUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json.toString();
    }
}
