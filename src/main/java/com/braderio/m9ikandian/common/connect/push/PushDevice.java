package com.braderio.m9ikandian.common.connect.push;

import com.braderio.m9ikandian.model.connect.packet.requst.PlayListReq;

import app.tv.adb.TvConnection;

/**
 * A linked box that takes pushed content: push() sends it the play packet asking it to play on
 * connect (PlayListReq, ACTION_CONN_AUTO_PLAY).
 */
public class PushDevice {

    public void push() {
        PlayListReq req = new PlayListReq();
        req.setAction(PlayListReq.ACTION_CONN_AUTO_PLAY);
        TvConnection.getInstance().sendPacket(req);
    }
}
