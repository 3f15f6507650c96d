/*
 * Holds the TV's answer on whether an update can go ahead, read from the canUpdate key of the
 * reply; it encodes nothing.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视端回复是否可升级
 */
public class CanUpdateResp extends BasePacket {

    public boolean canUpdate; //true可升级 false 不可升级

    public CanUpdateResp() {
        // Uses the same packet code as the request to show the update dialog.
        super(PacketFactory.REQUST_TV_SHOW_UPDATE_DIALOG);
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optBoolean gives false when the key is missing or unreadable, so an absent key reads
            // as not updatable.
            canUpdate = jsonObject.optBoolean("canUpdate");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        return null;
    }
}
