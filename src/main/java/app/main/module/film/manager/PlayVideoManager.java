package app.main.module.film.manager;

import android.content.Context;

import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvPlayVideoInfoResp;

/**
 * Keeps the short video the TV is playing: the TV's last report of it (ctrl 89), until the TV
 * says it is done or the phone leaves the play (exitPlay).
 */
public class PlayVideoManager implements PlayerListener {

    private static PlayVideoManager instance;

    private GetTvPlayVideoInfoResp currentPlayVideoInfo;

    private PlayVideoManager() {
        TvConnection.getInstance().addPacketListener(this);
    }

    public static synchronized PlayVideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayVideoManager();
        }
        return instance;
    }

    public GetTvPlayVideoInfoResp getCurrentPlayVideoInfo() {
        return currentPlayVideoInfo;
    }

    public void exitPlay() {
        currentPlayVideoInfo = null;
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet instanceof GetTvPlayVideoInfoResp) {
            currentPlayVideoInfo = (GetTvPlayVideoInfoResp) packet;
        }
    }
}
