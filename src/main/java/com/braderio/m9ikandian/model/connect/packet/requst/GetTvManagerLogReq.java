/*
 * Reads the TV's cleaning record and memory state. Nothing is added to the outgoing JSON.
 * paramDecode parses the reply and copies nine numeric fields with optLong and optInt, so any
 * absent key becomes 0, which also overwrites the memoryScore default. If the text is not valid
 * JSON, the exception is printed and every field keeps its previous value. The method returns
 * false in all cases.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTvManagerLogReq extends BasePacket {

    public GetTvManagerLogReq() {
        super(PacketFactory.REQUST_CLEAN_TRASH_MANAGER_LOG);
    }

    /**
     * 可用内存
     */
    public long availMemory;

    /**
     * 已用内存占百分比
     */
    public int usedMemoryPercent;

    /**
     * 上次清理后内存百分比
     */
    public int lastCleanMemoryPercent;

    /**
     * 上次清理大小
     */
    public long lastCleanSize;

    /**
     * TV累计清理大小
     */
    public long totalCleanSize;

    /**
     * TV垃圾大小
     */
    public long garbageSize;

    /**
     * TV内存评分
     */
    public int memoryScore = 0;


    /**
     * Both times are stored as plain longs taken from the reply; the code attaches no unit or
     * conversion to them.
     */
    public long lastCleanTime;
    public long diffCleanTime;

    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            lastCleanTime = object.optLong("lastCleanTime");
            diffCleanTime = object.optLong("diffCleanTime");
            lastCleanSize = object.optLong("lastCleanSize");
            totalCleanSize = object.optLong("totalCleanSize");
            garbageSize = object.optLong("garbageSize");
            // memoryScore is read as an int, while the sizes around it are longs, so a fractional
            // score in the reply is cut to its integer part.
            memoryScore = object.optInt("memoryScore");
            availMemory = object.optLong("availMemory");
            usedMemoryPercent = object.optInt("usedMemoryPercent");
            lastCleanMemoryPercent = object.optInt("lastCleanMemoryPercent");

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
