/*
 * Sends only the common device fields and ignores received data; the no-arg constructor leaves the
 * control type at 0 until setCtrlType is called.
 */
package com.braderio.m9ikandian.model.connect.packet;

import org.json.JSONObject;

public class ComPacket extends BasePacket {

    public ComPacket() {
        super();
    }

    public ComPacket(int ctrlType) {
        super(ctrlType);
    }

    @Override
    public boolean paramDecode(String data) {
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        return null;
    }
}
