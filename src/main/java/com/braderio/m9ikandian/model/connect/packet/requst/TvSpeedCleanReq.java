/*
 * Request packet for a speed-clean action. Its outgoing JSON holds only showToast, while a reply
 * decoded into the same object sets only percent.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class TvSpeedCleanReq extends BasePacket {


    /**
     * Filled only by paramDecode, and 0 when the percent key is missing.
     */
    public int percent;
    /**
     * Sent as an int by paramPreEncode; set it through setShowToast or directly before encoding.
     */
    public int showToast;

    public TvSpeedCleanReq() {
        super(PacketFactory.REQUST_NET_SPEED_CLEAN);
    }

    public int getPercent() {
        return percent;
    }

    public int getShowToast() {
        return showToast;
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            percent = jsonObject.optInt("percent");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;

    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setShowToast(int showToast) {
        this.showToast = showToast;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        try {
            jsonObject.put("showToast", showToast);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
