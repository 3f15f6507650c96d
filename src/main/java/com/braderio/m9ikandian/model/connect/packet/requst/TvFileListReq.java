/*
 * Lists files on the TV. The request sends only cataLogType, whose named values are
 * FILE_TYPE_COMMON and FILE_TYPE_UDISH. paramDecode reads fileDirPath directly and maps the same
 * reply through JsonUtils onto a new TvFileListReq to take its fileData list.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.base.entity.FileMediaInfo;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import app.util.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TvFileListReq extends BasePacket {

    /**
     * 1: 首页-定义常用路径(DCIM/home/DPKG/EMUA/DOWN) 今后如果新增入口根据现有的规则往下加
     */
    public static final int FILE_TYPE_COMMON = 1;

    /**
     * 2：跳转到u盘
     */
    public static final int FILE_TYPE_UDISH = 2;

    public List<FileMediaInfo> fileData;
    public int cataLogType;
    public String fileDirPath;

    public TvFileListReq() {
        super(PacketFactory.REQUST_TV_FILE_LIST);
    }

    @Override
    public boolean paramDecode(String param) {
        try {
            // The method always returns false.
            fileDirPath = new JSONObject(param).optString("fileDirPath");
            // If parsing fileDirPath fails, this mapping is skipped and fileData keeps its old
            // value. Only JSONException is caught here, so this step adds a second, separate parse
            // of the same text.
            fileData = JsonUtils.fromJson(param, TvFileListReq.class).fileData;
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("cataLogType", cataLogType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
