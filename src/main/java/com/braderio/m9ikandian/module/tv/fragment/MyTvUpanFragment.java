package com.braderio.m9ikandian.module.tv.fragment;

import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileReq;

/**
 * The USB disk page of the tips pager of the My TV tab (there while the TV reports more than one
 * disk): the free space of the USB disk and of the TV, as the TV's file summary (70) tells them.
 */
public class MyTvUpanFragment extends MyTvTipFragment implements PlayerListener {

    @Override
    protected String getTitle() {
        return "U盘";
    }

    @Override
    protected String getInfo() {
        return "正在读取电视存储…";
    }

    @Override
    public void onStart() {
        super.onStart();
        TvConnection.getInstance().addPacketListener(this);
        TvConnection.getInstance().sendPacket(new TvFileReq());
    }

    @Override
    public void onStop() {
        TvConnection.getInstance().removePacketListener(this);
        super.onStop();
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() != PacketFactory.REQUST_TV_FILE_MANAGER || !(packet instanceof TvFileReq) || infoText == null) {
            return;
        }
        TvFileReq summary = (TvFileReq) packet;
        infoText.setText("U盘可用 " + summary.usb1Memory + " · 电视可用 " + summary.availableMemory + " / " + summary.totalMemory);
    }
}
