/*
 * Runs a depth speed test round trip. The outgoing request carries only showToast, and the decoded
 * reply fills uploadSpeed. If the reply is not valid JSON, the exception is printed and
 * uploadSpeed keeps its previous value. paramDecode returns false in every case.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DepthSpeedTestReq extends BasePacket {

    public int showToast;//1弹窗;0静默

    public DepthSpeedTestReq() {
        super(PacketFactory.REQUST_DEPTH_SPEED_TEST);
    }

    /**
     * 速率 kb/
     */
    public long uploadSpeed;

    public long getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(long uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    @Override
    public boolean paramDecode(String param) {
        try {
            JSONObject object = new JSONObject(param);
            // optLong gives 0 when the key is absent or not numeric, so a reply without
            // uploadSpeed reads as a speed of 0.
            uploadSpeed = object.optLong("uploadSpeed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("showToast", showToast);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
