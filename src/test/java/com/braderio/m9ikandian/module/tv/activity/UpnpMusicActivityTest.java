/*
 * Runs UpnpMusicActivity on a folder of three real temporary mp3 files. It checks the default
 * order by name, switches to order by size through the title bar's sort menu, then taps the first
 * row. It expects the box's upnp path to end in ":53254" plus that song's file path, and
 * UpnpShowMusicActivity to be started at position 0. After each test the activity is destroyed,
 * and UpnpPlayer is reset, released and its listener cleared. The test then waits until running
 * turns false before dropping the connection, so no player loop carries into the next test.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.client.core.module.tv.R;
import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.IconifiedText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpnpMusicActivityTest {

    @Before
    public void connect() {
        // UpnpServer.startServer waits on standard input once; give it an empty one.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        StandIns.connectTv();
    }

    private ActivityController<UpnpMusicActivity> controller;

    @After
    public void disconnect() {
        controller.destroy();
        // as the stop button does, then the player's thread is let end
        UpnpPlayer.getInstance().reset();
        UpnpPlayer.getInstance().release();
        UpnpPlayer.getInstance().setListener(null);
        // Waits until the player's loop has ended; otherwise it could still be running when the
        // next test connects.
        StandIns.await(() -> !UpnpPlayer.getInstance().running);
        TvConnection.getInstance().disconnect();
    }

    /** A song of the phone's, a real file of the given size, as the music tab lists it. */
    private static IconifiedText song(String name, int bytes) throws Exception {
        // createTempFile adds a random part to the file name, so the path differs from the name.
        // The shown text is set separately as the name plus ".mp3".
        File file = File.createTempFile(name, ".mp3");
        Files.write(file.toPath(), new byte[bytes]);
        IconifiedText item = new IconifiedText();
        item.text = name + ".mp3";
        item.path = file.getAbsolutePath();
        item.fileName = file.getAbsolutePath();
        // size is the real byte count written to the file: 300, 500 and 100 for the three songs
        // below. This gives the size sort distinct values to order.
        item.size = file.length();
        item.mimeType = UpnpPlayer.MIME_AUDIO;
        item.duration = 200;
        item.info = "03:20";
        return item;
    }

    /**
     * Joins the adapter's item texts with single spaces and trims the trailing one, for example
     * "autumn.mp3 breeze.mp3 cloud.mp3".
     */
    private static String order(UpnpMusicActivity activity) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            names.append(activity.adapter.getItem(i).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void listsAFolderByNameAndBySizeAndCastsTheSongTapped() throws Exception {
        ArrayList<IconifiedText> folder = new ArrayList<>();
        folder.add(song("breeze", 300));
        folder.add(song("autumn", 500));
        folder.add(song("cloud", 100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpnpMusicActivity.class);
        intent.putParcelableArrayListExtra("list", folder);
        intent.putExtra("title", "evening");
        controller = Robolectric.buildActivity(UpnpMusicActivity.class, intent).setup();
        UpnpMusicActivity activity = controller.get();
        // Passed in as breeze, autumn, cloud, but shown sorted by name.
        assertEquals("autumn.mp3 breeze.mp3 cloud.mp3", order(activity));

        // The title bar's right view opens the sort menu; pick "by size".
        activity.alertDialog.getChildAt(activity.alertDialog.getChildCount() - 1).performClick();
        activity.popupMenu.getContentView().findViewById(R.id.tv_sort_size).performClick();
        // Ascending by size: cloud at 100 bytes, breeze at 300, autumn at 500.
        assertEquals("cloud.mp3 breeze.mp3 autumn.mp3", order(activity));

        shadowOf(activity.listView).performItemClick(0);
        // The path comes from mList's first entry, which the check expects to match the row just
        // tapped.
        String path = activity.mList.get(0).getPath();
        StandIns.await(() -> StandIns.tvBox.state().upnpPath != null
                && StandIns.tvBox.state().upnpPath.endsWith(":53254" + path));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpnpShowMusicActivity.class.getName(), next.getComponent().getClassName());
        // -1 is the fallback, so 0 shows the extra was set to the tapped index.
        assertEquals(0, next.getIntExtra("currentPosition", -1));
    }
}
