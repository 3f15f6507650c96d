package com.app.core.film.discovery.player;

import android.content.Context;

import app.main.module.film.manager.PlayVideoManager;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

/**
 * Sends the phone's play requests to the linked TV. playFlag turns true when the TV reports the
 * video it started (ctrl 89), which PlayVideoManager keeps for the TV remote screen.
 */
public class PlayerManager implements PlayerListener {

    public static boolean playFlag;

    private static PlayerManager instance;

    private final Context context;

    private PlayerManager(Context context) {
        this.context = context;
    }

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager(context.getApplicationContext());
            TvConnection.getInstance().addPacketListener(instance);
        }
        return instance;
    }

    public void sendPacket(BasePacket packet) {
        PlayVideoManager.getInstance(context);
        TvConnection.getInstance().sendPacket(packet);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() == PacketFactory.REC_PLAY_VIDEO_INFO) {
            playFlag = true;
        }
    }
}
