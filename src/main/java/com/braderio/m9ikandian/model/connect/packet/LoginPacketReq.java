/*
 * Login exchange: the request adds this app's package name and the current box id to the common
 * fields, and the reply fills a set of TV-side capability and state fields. paramDecode returns
 * true once the reply parses as a JSON object, even if keys are absent. Missing keys leave 0 or
 * false in numeric and boolean fields.
 */
package com.braderio.m9ikandian.model.connect.packet;

import app.common.AppContext;
import app.discovery.DeviceSearcher;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPacketReq extends BasePacket {

    // 电视助手版本code
    public int mTvVersion;
    public boolean mIsPlaying;
    /**
     * Filled from the reply's ctrlType key; separate from the header control type that
     * getCtrlType() returns.
     */
    public int ctrlType;
    public int httpPort;
    public String tvDeviceId;
    public String packageName;
    public String rootPath;
    // 电视端截图文件所在的目录
    public String screenshotsPath;
    // 是否是第一次安装
    public boolean isFirstInstall;
    public int maxVolume;
    public int curVolume;
    public String channelType;
    public String channelNumber;
    public boolean canRecord;
    public boolean canScreenShot;
    public boolean canScreenRecording;
    // 判断当前系统是否支持屏幕投影
    public boolean canScreenProjection;
    public boolean useToMuch;
    public int usbStatus;
    public int flowSwitchStatus;

    public LoginPacketReq() {
        super(PacketFactory.LOGIN_REQ);
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("packageName", AppContext.mContext.getPackageName());
            // Rewrites the boxId already put by encodeBaseParams with the same unmapped value,
            // unlike BoxIdResp.
            json.put("boxId", DeviceSearcher.currentDev.getBoxId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // Some reply keys differ from the field names: versionCode fills mTvVersion and
            // isPlayActivity fills mIsPlaying.
            mTvVersion = json.optInt("versionCode");
            mIsPlaying = json.optBoolean("isPlayActivity");
            httpPort = json.optInt("httpPort");
            ctrlType = json.optInt("ctrlType");
            tvDeviceId = json.optString("tvDeviceId");
            packageName = json.optString("packageName");
            isFirstInstall = json.optBoolean("isFirstInstall");
            maxVolume = json.optInt("maxVolume");
            curVolume = json.optInt("curVolume");
            channelType = json.optString("channelType");
            channelNumber = json.optString("channelNumber");
            canRecord = json.optBoolean("canRecord");
            canScreenShot = json.optBoolean("canScreenShot");
            canScreenRecording = json.optBoolean("canScreenRecording");
            useToMuch = json.optBoolean("useToMuch");
            rootPath = json.optString("rootPath");
            screenshotsPath = json.optString("screenshotsPath");
            canScreenProjection = json.optBoolean("canScreenProjection");
            usbStatus = json.optInt("usbStatus");
            flowSwitchStatus = json.optInt("flowSwitchStatus");
            return true;
        } catch (JSONException e) {
            // A reply that is not a JSON object ends here, leaving fields as they were, and false
            // is returned.
            e.printStackTrace();
        }
        return false;
    }
}
