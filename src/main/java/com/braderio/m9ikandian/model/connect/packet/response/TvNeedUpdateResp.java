/*
 * Decodes the TV's answer on whether it needs an upgrade into the update flag, and encodes
 * nothing.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视判断是否需要升级实体类
 */

public class TvNeedUpdateResp extends BasePacket {
    public boolean update;


    @Override
    public boolean paramDecode(String mJsonData) {
        try {
            JSONObject jo = new JSONObject(mJsonData);
            // An absent key reads as false, the same as an explicit answer that no upgrade is
            // needed.
            update = jo.optBoolean("update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        return null;
    }
}
