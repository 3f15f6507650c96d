package app.tv.adb.conn;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

/**
 * Receives every packet the TV sends over the link, decoded, on the main thread.
 */
public interface PlayerListener {

    void onPacketReceived(BasePacket packet);
}
