/*
 * Decodes the TV's trash-scan result: sizes for each trash category, a total size, and the size
 * and count of removable install packages. All eight values are read as longs, and nothing is
 * encoded.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描垃圾
 */
public class GetTvTrashResp extends BasePacket {
    public long systemTrash; //系统垃圾
    public long appTrash; //安装包垃圾
    /**
     * TotalSize keeps its capital T both as a field name and as the JSON key it is read from.
     */
    public long TotalSize; //手机内存
    public long adTrash; //广告软件
    public long softTrash;//流氓软件
    public long memoryTrash;//应用内存

    public long cleanApkSize;//可清理安装包大小
    /**
     * A count, although it is held as a long like the sizes; optLong gives 0 when the key is
     * missing.
     */
    public long cleanApkNumber;//可清理安装包个数


    @Override
    public boolean paramDecode(String data)
    {
        try
        {
            // If this constructor throws, none of the eight fields change.
            JSONObject jsonObject = new JSONObject(data);
            systemTrash = jsonObject.optLong("systemTrash");
            appTrash = jsonObject.optLong("appTrash");
            TotalSize = jsonObject.optLong("TotalSize");
            adTrash = jsonObject.optLong("adTrash");
            softTrash = jsonObject.optLong("softTrash");
            memoryTrash = jsonObject.optLong("memoryTrash");
            cleanApkSize = jsonObject.optLong("cleanApkSize");
            cleanApkNumber = jsonObject.optLong("cleanApkNumber");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject)
    {
        return null;
    }
}
