package app.client.core.media.player.file;

import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.base.entity.TvFileInfo;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.TvMediaReq;

/**
 * The file the TV's file player plays, as the TV reports it over the link from the app's start
 * (AppContext asks for it first, so it hears each report before a screen asks it): each media
 * report (packet 79) gives its kind and length, the player's quit (80) ends it.
 */
public class TvFileManager implements PlayerListener {

    private static TvFileManager instance;

    private TvFileInfo currentFile;

    public static synchronized TvFileManager getInstance() {
        if (instance == null) {
            instance = new TvFileManager();
            TvConnection.getInstance().addPacketListener(instance);
        }
        return instance;
    }

    /** The file playing on the TV, or null when nothing plays (or nothing was reported yet). */
    public synchronized TvFileInfo getCurrentFile() {
        return currentFile;
    }

    @Override
    public synchronized void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() == PacketFactory.REQUST_TV_MEDIA_PLAY) {
            TvMediaReq media = (TvMediaReq) packet;
            if (media.totalProgress > 0 || media.fileType > 0) {
                TvFileInfo file = new TvFileInfo();
                file.fileType = media.fileType;
                file.fileDuration = String.format("%02d:%02d", media.totalProgress / 60, media.totalProgress % 60);
                currentFile = file;
            }
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_TV_PLAY_QUET) {
            currentFile = null;
        }
    }
}
