/*
 * Gets or sets the TV's scheduled memory cleanup. paramPreEncode writes the three fields type,
 * cleanTime and cleanStandard, and paramDecode reads the same three keys back, so a reply has the
 * same shape as the request. The CLEAN_* constants name the four type codes described above, and
 * TYPE_GET and TYPE_SET name a get or set mode.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTvTimedCleanupReq extends BasePacket {

    /**
     * 设置定时情况下该字段表示时间，例如传“0000”表示每天0时0分，传“1535”表示周一到周五（ 0——周日，1——周一，2——周二，3——周三，4——周四，5——周五，6——周六）15时35分，传"15"表示每月15日15时0分
     */
    public int cleanTime;

    /**
     * 内存使用率
     */
    public long cleanStandard;


    /**
     * 取值 0 ：关闭定时清理 1 ：连接时清理 2 ：每周定时清理 3 ：每月定时清理
     */
    public int type;
    /**
     * 关闭定时清理
     */
    public static final int CLEAN_OFF = 0;
    /**
     * 连接时清理
     */
    public static final int CLEAN_CONN = 1;

    /**
     * 每周定时清理
     */
    public static final int CLEAN_WEEKLY = 2;

    /**
     * 每月定时清理
     */
    public static final int CLEAN_MONTHLY = 3;

    /**
     * 获取
     */
    public static final int TYPE_GET = 0;

    /**
     * 设置
     */
    public static final int TYPE_SET = 1;

    public GetTvTimedCleanupReq() {
        super(PacketFactory.REQUST_TIMED_CLEANUP);
    }

    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            // optInt and optLong give 0 for missing keys, so a reply without "type" reads as
            // CLEAN_OFF and without "cleanTime" as 0.
            type = object.optInt("type");
            cleanTime = object.optInt("cleanTime");
            cleanStandard = object.optLong("cleanStandard");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("type", type);
            json.put("cleanTime", cleanTime);
            json.put("cleanStandard", cleanStandard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
