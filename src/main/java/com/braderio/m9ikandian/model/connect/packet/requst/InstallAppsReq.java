/*
 * Request that asks the TV to install apps described by a single string. paramPreEncode stores
 * String.valueOf(list) under "list", so an unset list is sent as the text "null" rather than a
 * JSON null. Replies are not parsed.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallAppsReq extends BasePacket {
    public String list;

    public InstallAppsReq() {
        super(PacketFactory.REQ_INSTALL_APPS);
    }

    @Override
    public boolean paramDecode(String param) {
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        try {
            // String.valueOf leaves a non-null string unchanged, so the value is sent exactly as
            // setList received it.
            jsonObject.put("list", String.valueOf(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getList() {
        return list;
    }
}
