package app.tv.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.tv.adb.TvConnection;
import app.upnp.server.UpnpServer;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.IconifiedText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UpnpPlayerTest {

    @Before
    public void connect() {
        // UpnpServer.startServer waits on standard input once; give it an empty one.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        // as the stop button does: the TV stops and the player forgets its item, which release()
        // keeps (a later start would push it again before its own list is set)
        UpnpPlayer.getInstance().reset();
        // the player's thread ends once it sees the stop; a start before that would keep it playing
        UpnpPlayer.getInstance().release();
        StandIns.await(() -> !UpnpPlayer.getInstance().running);
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void castsAPictureThroughThePhonesFileServer() throws Exception {
        File picture = File.createTempFile("cast", ".jpg");
        byte[] bytes = "not really a jpeg, but bytes to serve".getBytes();
        Files.write(picture.toPath(), bytes);
        IconifiedText item = new IconifiedText();
        item.text = picture.getName();
        item.path = picture.getAbsolutePath();
        item.mimeType = UpnpPlayer.MIME_IMAGE;
        ArrayList<IconifiedText> list = new ArrayList<>();
        list.add(item);

        // before anything is shared, the phone's file server hands out no file
        UpnpServer.startServer(53254);
        assertEquals(404, fetch(picture).getResponseCode());

        UpnpPlayer.getInstance().setPlaylist(list, 0);
        UpnpPlayer.getInstance().start(RuntimeEnvironment.getApplication());

        StandIns.await(() -> StandIns.tvBox.state().upnpPath != null);
        String url = StandIns.tvBox.state().upnpPath;
        assertTrue(url, url.startsWith("http://") && url.endsWith(":53254" + picture.getAbsolutePath()));
        assertEquals("play", StandIns.tvBox.state().upnpState);
        assertEquals(47, StandIns.tvBox.lastReceived(47).ctrlType);

        // The phone's file server hands that file out (asked here on this machine's own address).
        HttpURLConnection http = fetch(picture);
        assertEquals(206, http.getResponseCode());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                got.write(buf, 0, n);
            }
        }
        assertArrayEquals(bytes, got.toByteArray());

        // a restart gives a new server, listening and sharing nothing yet
        UpnpServer shared = UpnpServer.instance;
        shared.restart();
        assertTrue(UpnpServer.instance != shared && UpnpServer.instance.isListening());
        assertEquals(404, fetch(picture).getResponseCode());
        UpnpServer.instance.stopServer();
    }

    @Test
    public void aFilmOfUnknownLengthIsPushedOnce() throws Exception {
        IconifiedText item = new IconifiedText();
        item.text = "clip.mp4";
        item.path = "/sdcard/DCIM/clip.mp4";
        item.mimeType = UpnpPlayer.MIME_VIDEO;
        ArrayList<IconifiedText> list = new ArrayList<>();
        list.add(item);

        int before = Collections.frequency(StandIns.tvBox.receivedCtrlTypes(), 47);
        UpnpPlayer.getInstance().setPlaylist(list, 0);
        UpnpPlayer.getInstance().start(RuntimeEnvironment.getApplication());
        StandIns.await(() -> Collections.frequency(StandIns.tvBox.receivedCtrlTypes(), 47) > before);
        Thread.sleep(1500);
        assertEquals(before + 1, Collections.frequency(StandIns.tvBox.receivedCtrlTypes(), 47));
    }

    /** Asks the phone's file server (on this machine's own address) for file, from its start. */
    private static HttpURLConnection fetch(File file) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:53254"
                + file.getAbsolutePath()).openConnection();
        http.setRequestProperty("Range", "bytes=0-");
        return http;
    }
}
