/*
 * Sends a key code plus a control mode such as TYPE_CTRL_NO or TYPE_CTRL_PLUGIN, and reads the
 * mode back from a reply.
 */
package com.braderio.m9ikandian.model.connect.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CtrlTvPacket extends BasePacket {

    /**
     * Ctrl Param
     */
    public int keyCode;


    public static final int TYPE_CTRL_NO = 0;
    public static final int TYPE_CTRL_PLUGIN = 1;

    /**
     * Separate from the header control type: getCtrlType() returns the header value and
     * getCtrlTvType() returns this one. Only this one goes into the JSON as ctrlType.
     */
    public int ctrlType;

    /**
     * Leaves the header control type, keyCode and this ctrlType all at 0.
     */
    public CtrlTvPacket() {
    }

    public CtrlTvPacket(int keyCode, int ctrlType) {
        super(PacketFactory.REQUST_CTRL_TV_KEY);
        this.keyCode = keyCode;
        this.ctrlType = ctrlType;
    }


    /**
     * encode param
     */
    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("keyCode", keyCode);
            json.put("ctrlType", ctrlType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            ctrlType = json.optInt("ctrlType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getCtrlTvType() {
        return ctrlType;
    }
}
