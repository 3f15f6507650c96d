/*
 * Carries a media-control request to the TV and decodes the TV's reply into the same object.
 * Callers set fileType, operateType, filePath, progress and operateValue, then paramPreEncode
 * writes them into the JSON object it is given and returns its text. paramDecode later fills
 * operateResult, progress, totalProgress, fileType and playState from the reply. Because progress
 * and fileType are used in both directions, a decode overwrites the values that were sent.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class TvMediaReq extends BasePacket
{
    /**
     * Values for fileType, sent as plain integers; a missing key decodes as 0, which matches none
     * of them.
     */
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_MUSIC = 3;

    /**
     * Values for operateType, which paramPreEncode writes unchanged.
     */
    public static final int FILE_OP_TYPE_PLAY = 1;
    public static final int FILE_OP_TYPE_PAUSE = 2;
    public static final int FILE_OP_TYPE_SEEK = 3;
    public static final int FILE_OP_TYPE_LAST = 4;
    public static final int FILE_OP_TYPE_NEXT = 5;
    public static final int FILE_OP_TYPE_FORWARD = 6;
    public static final int FILE_OP_TYPE_REWIND = 7;

    public int operateResult;
    public int progress;
    public int totalProgress;
    public int fileType;
    public int playState;
    public int operateType;//当前操作
    public String filePath; //文件播放路径
    public int operateValue;//操作的值

    public TvMediaReq()
    {
        super(PacketFactory.REQUST_TV_MEDIA_PLAY);
    }

    @Override
    public boolean paramDecode(String data)
    {
        try
        {
            // Only this constructor can throw here, so malformed text leaves all five fields
            // unchanged; a missing key just gives 0 through optInt.
            JSONObject jsonObject = new JSONObject(data);
            operateResult = jsonObject.optInt("operateResult");
            progress = jsonObject.optInt("progress");
            totalProgress = jsonObject.optInt("totalProgress");
            fileType = jsonObject.optInt("fileType");
            playState = jsonObject.optInt("playState");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return false;

    }

    @Override
    public String paramPreEncode(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("fileType", fileType);
            jsonObject.put("operateType", operateType);
            jsonObject.put("filePath", filePath);
            jsonObject.put("progress", progress);
            jsonObject.put("operateValue", operateValue);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
