package app.client.core.media.player.upnp;

import java.util.ArrayList;

import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.base.entity.IconifiedText;

/**
 * The songs the phone casts to the TV, as the casting player (UpnpPlayer) holds them: the main
 * screen's music bar shows them.
 */
public class PlaybackManager {

    /** The player's list, or null when it holds no songs. */
    public static ArrayList<IconifiedText> getCurrentPlaylist() {
        ArrayList<IconifiedText> list = UpnpPlayer.getInstance().getPlaylist();
        if (list == null || list.isEmpty() || list.get(0).getMimeType() == null
                || !list.get(0).getMimeType().startsWith("audio")) {
            return null;
        }
        return list;
    }

    public static String getCurrentTitle() {
        IconifiedText item = UpnpPlayer.getInstance().currentItem;
        return item == null ? null : item.getText();
    }

    public static int getCurrentPosition() {
        return UpnpPlayer.getInstance().currentIndex;
    }

    /** Forgets the songs (the player keeps running with an empty list). */
    public static void clear() {
        ArrayList<IconifiedText> list = UpnpPlayer.getInstance().getPlaylist();
        if (list != null) {
            list.clear();
        }
    }
}
