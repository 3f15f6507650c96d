/*
 * Carries remote-screen text-input commands for the TV's keyboard app: an action code from the
 * ACTION_* constants plus a data string. paramPreEncode and paramDecode use the same two keys,
 * action and data, so this class both sends commands and reads them back. On decode a missing
 * action becomes 0, which is ACTION_SHOW, and a missing data becomes an empty string.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RsInputTextReq extends BasePacket {


    /**
     * 关闭键盘app
     */
    public static final int ACTION_HIDE = 1;

    /**
     * 拉起键盘app
     */
    public static final int ACTION_SHOW = 0;

    /**
     * 将文字传到电视
     */
    public static final int ACTION_INPUT = 2;

    /**
     * 删除键盘文字
     */
    public static final int ACTION_DELETE = 3;

    /**
     * 操作
     */
    public int action;

    /**
     * 数据 show,delete时为空 hide 上一次显示的文字 input 搜索时创建的文字 SearchKeyWordDbModel
     */
    public String data;

    public RsInputTextReq() {
        super(PacketFactory.CTRL_REVERSE_SCREEN_INPUT_TEXT);
    }

    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            action = object.optInt("action");
            // optString turns an absent or null data into "", so after decoding, callers see an
            // empty string instead of null.
            data = object.optString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("action", action);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
