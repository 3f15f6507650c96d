/*
 * Reads the TV file manager's summary: counts and ratios of pictures, videos, music and APKs,
 * memory sizes and USB details. Nothing is added to the outgoing JSON. paramDecode copies thirteen
 * fields with opt getters, so missing counts become 0, missing strings become empty and missing
 * ratios become NaN from optDouble. Memory sizes arrive as strings and are stored without
 * conversion, and a malformed reply leaves every field as it was.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class TvFileReq extends BasePacket {


    /**
     * 总体信息
     */

    public long pictureNum;
    public long videoNum;
    public long musicNum;
    public long apkNum;
    public String availableMemory;
    public String totalMemory;
    public double pictureRatio;//图片比率
    public double videoRatio;//视频比率
    public double musicRatio;//音乐
    public double apkRatio;//apk
    public int usbNumber ;
    /**
     * Only two USB memory strings are held, whatever number usbNumber reports.
     */
    public String usb1Memory;
    public String usb2Memory;

    public TvFileReq() {
        super(PacketFactory.REQUST_TV_FILE_MANAGER);
    }


    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            pictureNum = object.optLong("pictureNum");
            videoNum = object.optLong("videoNum");
            musicNum = object.optLong("musicNum");
            apkNum = object.optLong("apkNum");
            availableMemory = object.optString("availableMemory");
            totalMemory = object.optString("totalMemory");
            pictureRatio = object.optDouble("pictureRatio");
            videoRatio = object.optDouble("videoRatio");
            musicRatio = object.optDouble("musicRatio");
            apkRatio = object.optDouble("apkRatio");
            usbNumber = object.optInt("usbNumber");
            usb1Memory = object.optString("usb1Memory");
            usb2Memory = object.optString("usb2Memory");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        return json.toString();
    }
}
