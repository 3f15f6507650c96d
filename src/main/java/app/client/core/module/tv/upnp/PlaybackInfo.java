package app.client.core.module.tv.upnp;

import android.text.TextUtils;

import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.base.entity.IconifiedText;

/**
 * What the casting player is playing for the music screens: its current song (none while it holds
 * no song), the song's name and its place in the player's list.
 */
public class PlaybackInfo {

    public static IconifiedText getCurrentItem() {
        IconifiedText item = UpnpPlayer.getInstance().currentItem;
        if (item != null && TextUtils.equals(item.getMimeType(), UpnpPlayer.MIME_AUDIO)) {
            return item;
        }
        return null;
    }

    public static String getMusicName() {
        IconifiedText item = getCurrentItem();
        return item == null ? null : item.getText();
    }

    public static int getCurrentPosition() {
        return UpnpPlayer.getInstance().currentIndex;
    }
}
