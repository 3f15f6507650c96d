/*
 * Sends a volume request carrying a current volume and a key; replies are ignored.
 */
package com.braderio.m9ikandian.model.connect.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CtrlTvVolumePacket extends BasePacket {

    /**
     * Starts at -1, so an unset volume is sent as -1 rather than 0.
     */
    public int curVolume = -1;
    public int key;


    public CtrlTvVolumePacket() {
        super(PacketFactory.REQUST_CTRL_VOLUME);
    }

    public int getCurVolume() {
        return curVolume;
    }

    public int getKey() {
        return key;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            json.put("curVolume", curVolume);
            json.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean paramDecode(String data) {
        // Returns false without reading data, so received values never reach curVolume or key.
        return false;
    }


    public void setCurVolume(int curVolume) {
        this.curVolume = curVolume;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
