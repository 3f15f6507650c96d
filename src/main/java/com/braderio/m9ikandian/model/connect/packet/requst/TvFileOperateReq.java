/*
 * Opens or deletes files on the TV. paramPreEncode sends fileType, operateType, filePath and
 * deletePathArray. paramDecode reads back only operateResult, which becomes 0 when absent or when
 * the reply is not valid JSON and the field was still 0. FILE_TYPE_OPEN and FILE_TYPE_DELETE are
 * the operation codes 1 and 2 named in the comment above them.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvFileOperateReq extends BasePacket {



    public TvFileOperateReq() {
        super(PacketFactory.REQUST_TV_FILE_OPERATE);
    }

    /**
     * 文件类型
     */
    public int fileType;

    /**
     * 1:打开文件，2:删除
     */
    public static final int FILE_TYPE_OPEN = 1;
    public static final int FILE_TYPE_DELETE = 2;
    public int operateType;
    /**
     * 操作文件路径
     */
    public String filePath;

    /**
     * 操作结果
     */
    public int operateResult;

    /**
     * 删除路径数组
     */
    public JSONArray deletePathArray;


    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            operateResult = object.optInt("operateResult");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("fileType", fileType);
            json.put("operateType", operateType);
            json.put("filePath", filePath);
            // deletePathArray is embedded as a nested JSON array, and when it is null org.json
            // drops the key from the payload.
            json.put("deletePathArray",deletePathArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
