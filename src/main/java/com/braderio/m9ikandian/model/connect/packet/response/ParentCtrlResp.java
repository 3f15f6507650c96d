/*
 * Carries the state of a parental timer: a time value, an operation type and a countdown state.
 * Decoding reads all three, while encoding writes only time and operateType into the object it is
 * given.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回中控当前的状态
 */
public class ParentCtrlResp extends BasePacket {

    /**
     * Kept as a long, read with optLong and written with put, so large values keep their full
     * range in both directions.
     */
    public long time;//设置时间 也是运行时间
    public int operateType;
    /**
     * Filled only by decoding; paramPreEncode does not send it, and a missing key gives 0.
     */
    public int timeRuning;//倒计时状态

    public ParentCtrlResp() {
        super(PacketFactory.RESPONSE_TV_PARENT_SET);
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            time = jsonObject.optLong("time");
            operateType = jsonObject.optInt("operateType");
            timeRuning = jsonObject.optInt("timeRuning");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;

    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        try {
            jsonObject.put("time", time);
            jsonObject.put("operateType", operateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
