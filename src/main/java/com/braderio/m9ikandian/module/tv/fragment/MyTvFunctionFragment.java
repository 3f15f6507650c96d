package com.braderio.m9ikandian.module.tv.fragment;

import app.common.DeviceInfo;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvManagerLogReq;

import java.util.Locale;

/**
 * The TV manager page of the tips pager of the My TV tab: the TV's memory score and free memory,
 * as the TV's management answer (65) tells them; it asks for them when it is shown.
 */
public class MyTvFunctionFragment extends MyTvTipFragment implements PlayerListener {

    @Override
    protected String getTitle() {
        return "电视管家";
    }

    @Override
    protected String getInfo() {
        return "正在读取电视内存…";
    }

    @Override
    public void onStart() {
        super.onStart();
        TvConnection.getInstance().addPacketListener(this);
        if (getParentFragment() instanceof MyTvFragment) {
            TvConnection.getInstance().sendPacket(((MyTvFragment) getParentFragment()).createManagerLogReq());
        }
    }

    @Override
    public void onStop() {
        TvConnection.getInstance().removePacketListener(this);
        super.onStop();
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() != PacketFactory.REQUST_CLEAN_TRASH_MANAGER_LOG || !(packet instanceof GetTvManagerLogReq) || infoText == null) {
            return;
        }
        GetTvManagerLogReq log = (GetTvManagerLogReq) packet;
        if (getContext() != null) {
            DeviceInfo.saveManagerLog(getContext(), log);
        }
        infoText.setText(String.format(Locale.CHINA, "内存评分 %d · 可用内存 %dMB", log.memoryScore,
                log.availMemory / (1024 * 1024)));
    }
}
