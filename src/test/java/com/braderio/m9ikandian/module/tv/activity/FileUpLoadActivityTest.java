/*
 * Drives FileUpLoadActivity against StandIns.tvBox in three rounds: a normal send of two phone
 * files, a send while the TV's upload receiver is closed, and a send to a local server socket that
 * reads one file's header and info and then closes. Before each test wifi is switched on and the
 * TV connected. After each test the receiver is reopened and the link dropped, so later tests
 * start with an open receiver. Files are written to the app's files directory and handed over as a
 * list extra through send.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.client.core.module.tv.R;
import app.common.SearchConfig;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class FileUpLoadActivityTest {

    @Before
    public void connect() {
        StandIns.wifiOn();
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        // The test closes the receiver midway, and a failed assertion there would skip the
        // reopening inside the test, so it happens here as well.
        StandIns.tvBox.setUploadOpen(true);
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void sendsTwoFilesToTheTvAndFailsWhenTheTvIsGone() throws Exception {
        ArrayList<LocalFileEntity> files = new ArrayList<>();
        files.add(phoneFile("clip.mp4", "the first file's bytes"));
        files.add(phoneFile("song.mp3", "and the second's"));

        ActivityController<FileUpLoadActivity> sent = send(files);
        FileUpLoadActivity screen = sent.get();
        // The upload runs off the main thread, so the success view is awaited rather than checked
        // at once.
        StandIns.await(() -> screen.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        assertEquals("已发送 100%", ((TextView) screen.findViewById(R.id.tv_send_percent)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_send_view).getVisibility());
        TvBoxState state = StandIns.tvBox.state();
        // uploads is keyed by the path on the TV; both entries must be present before the
        // byte-by-byte comparison below.
        StandIns.await(() -> state.uploads.size() == 2);
        for (LocalFileEntity file : files) {
            // The directory on the TV is not fixed here, so each file is matched by its display
            // name as the last path segment.
            String path = state.uploads.keySet().stream().filter(p -> p.endsWith("/" + file._display_name)).findFirst().get();
            assertArrayEquals(Files.readAllBytes(new File(file._data).toPath()), state.uploads.get(path));
            assertTrue(state.files.containsKey(path));
        }
        sent.destroy();

        // With the receiver closed, the same send must end in the failed view.
        StandIns.tvBox.setUploadOpen(false);
        ActivityController<FileUpLoadActivity> failed = send(files);
        StandIns.await(() -> failed.get().findViewById(R.id.ll_failed).getVisibility() == View.VISIBLE);
        failed.destroy();

        // a TV whose receiver takes the link, reads the first file's info and closes the link: the upload
        // socket's reader sees the end of the link and ends
        try (ServerSocket tv = new ServerSocket(SearchConfig.uploadPort, 1, InetAddress.getByName("127.0.0.1"))) {
            ActivityController<FileUpLoadActivity> dropped = send(files);
            try (DataInputStream link = new DataInputStream(tv.accept().getInputStream())) {
                // The 24-byte header holds at offset 12 a big-endian int, ByteBuffer's default
                // order, that gives the length of the file info that follows; bytes 00 00 00 2A
                // there would mean 42 bytes are read.
                byte[] header = new byte[24];
                link.readFully(header);
                link.readFully(new byte[ByteBuffer.wrap(header).getInt(12)]);
            }
            // The upload thread may not exist yet when the wait begins, hence the null check
            // before its state is read.
            StandIns.await(() -> dropped.get().uploadSocket != null
                    && dropped.get().uploadSocket.getState() == Thread.State.TERMINATED);
            dropped.destroy();
        }
    }

    /**
     * Writes the text as UTF-8 to a file in the app's files directory, then fills the entity's
     * name, path, size as a decimal string of the byte length, and a MIME type picked by
     * extension: ".mp4" gives video/mp4 and anything else audio/mpeg. "song.mp3" with its 16 bytes
     * of text gets _size "16".
     */
    private static LocalFileEntity phoneFile(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        LocalFileEntity entity = new LocalFileEntity();
        entity._display_name = name;
        entity._data = file.getPath();
        entity._size = String.valueOf(file.length());
        entity.mime_type = name.endsWith(".mp4") ? "video/mp4" : "audio/mpeg";
        return entity;
    }

    /**
     * The list travels in the "senFileList" extra, and setup takes the activity through create,
     * start and resume, so the returned controller holds a resumed screen.
     */
    private static ActivityController<FileUpLoadActivity> send(ArrayList<LocalFileEntity> files) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileUpLoadActivity.class);
        intent.putExtra("senFileList", files);
        return Robolectric.buildActivity(FileUpLoadActivity.class, intent).setup();
    }
}
