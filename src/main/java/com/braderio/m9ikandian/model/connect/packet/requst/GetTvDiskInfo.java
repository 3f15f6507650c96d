/*
 * Fetches storage information from the TV. The request body is the base JSON unchanged.
 * paramDecode maps the reply through JsonUtils onto a new GetTvDiskInfo and copies its data list
 * into this instance. Any exception during mapping, including a null result, is caught and
 * printed, leaving data as it was; the method returns false.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import app.util.JsonUtils;

import com.braderio.m9ikandian.base.entity.StorageInfoEntity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取返回电视硬盘信息
 */
public class GetTvDiskInfo extends BasePacket implements Serializable {
    public List<StorageInfoEntity> data;

    public GetTvDiskInfo() {
        super(PacketFactory.REQ_TV_DISK_INFO);
    }

    @Override
    public boolean paramDecode(String param) {
        try {
            GetTvDiskInfo disContent = JsonUtils.fromJson(param, GetTvDiskInfo.class);
            // Only the list reference is taken from the temporary instance, which is then dropped.
            data = disContent.data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        return json.toString();
    }
}
