/*
 * Tests UpnpShowMusicActivity's buttons against StandIns.tvBox. The first test puts the box into
 * play with a UpnpPathReq, then checks that the play button moves it to pause and the stop button
 * moves it to stop. The second gives UpnpPlayer a two-song playlist and starts it, then checks
 * that next moves the box's path and the title to the second song and afterwards wraps to the
 * first. After each test the player is reset, released and its listener cleared, and the test
 * waits for running to be false before disconnecting.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.model.connect.packet.requst.UpnpPathReq;
import com.client.app.module.tv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpnpShowMusicActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        // as the stop button does, then the player's thread is let end
        UpnpPlayer.getInstance().reset();
        UpnpPlayer.getInstance().release();
        UpnpPlayer.getInstance().setListener(null);
        StandIns.await(() -> !UpnpPlayer.getInstance().running);
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void pauseAndStopReachTheTv() {
        // The TV is playing an item the phone sent it.
        UpnpPathReq cast = new UpnpPathReq();
        // The box answers this path by entering the play state. The test waits for that so the
        // play button acts on a playing item.
        cast.upnpPath = "http://127.0.0.1:53254/sdcard/holiday.mp4";
        TvConnection.getInstance().sendPacket(cast);
        StandIns.await(() -> "play".equals(StandIns.tvBox.state().upnpState));

        IconifiedText item = new IconifiedText();
        item.text = "holiday.mp4";
        ArrayList<IconifiedText> list = new ArrayList<>();
        list.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpnpShowMusicActivity.class);
        intent.putExtra("list", list);
        // With a one-item list and position 0, the title shows that item's text.
        intent.putExtra("currentPosition", 0);
        UpnpShowMusicActivity activity = Robolectric.buildActivity(UpnpShowMusicActivity.class, intent).setup().get();
        assertEquals("holiday.mp4", activity.titleView.getText().toString());

        // On a playing item, the play button takes the box to pause.
        activity.findViewById(R.id.btn_show_music_play).performClick();
        StandIns.await(() -> "pause".equals(StandIns.tvBox.state().upnpState));

        activity.findViewById(R.id.btn_show_music_stop).performClick();
        StandIns.await(() -> "stop".equals(StandIns.tvBox.state().upnpState));
        // Confirms a packet of control type 48 reached the box along with the stop.
        assertEquals(48, StandIns.tvBox.lastReceived(48).ctrlType);
    }

    @Test
    public void skipSendsTheNextSongAndShowsItsTitle() {
        ArrayList<IconifiedText> list = new ArrayList<>();
        for (String name : new String[]{"breeze.mp3", "autumn.mp3"}) {
            IconifiedText song = new IconifiedText();
            song.text = name;
            song.path = "/sdcard/Music/" + name;
            song.mimeType = UpnpPlayer.MIME_AUDIO;
            song.duration = 200;
            list.add(song);
        }
        // as the music list's tap does: the player gets the list and the TV the first song
        System.setIn(new ByteArrayInputStream(new byte[0]));
        UpnpPlayer.getInstance().setPlaylist(list, 0);
        // start sends the song at index 0, so the wait is for breeze.mp3 before the screen opens.
        UpnpPlayer.getInstance().start(RuntimeEnvironment.getApplication());
        // String.valueOf turns a null path into "null", so the check stays false until a path is
        // set instead of throwing.
        StandIns.await(() -> String.valueOf(StandIns.tvBox.state().upnpPath).endsWith("/breeze.mp3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpnpShowMusicActivity.class);
        intent.putExtra("list", list);
        // No currentPosition extra is given here, yet the next tap still reaches autumn.mp3, the
        // entry after the one the player sent.
        UpnpShowMusicActivity activity = Robolectric.buildActivity(UpnpShowMusicActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_show_music_next).performClick();
        StandIns.await(() -> String.valueOf(StandIns.tvBox.state().upnpPath).endsWith("/autumn.mp3"));
        assertEquals("autumn.mp3", activity.titleView.getText().toString());

        // past the last song, skip wraps to the first
        activity.findViewById(R.id.btn_show_music_next).performClick();
        // With two songs, next from index 1 goes back to index 0.
        StandIns.await(() -> String.valueOf(StandIns.tvBox.state().upnpPath).endsWith("/breeze.mp3"));
    }
}
