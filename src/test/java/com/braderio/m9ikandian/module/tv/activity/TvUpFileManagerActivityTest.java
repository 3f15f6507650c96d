/*
 * Opens TvUpFileManagerActivity against a connected StandIns.tvBox and checks three things in
 * order. First, the summary's video count matches the box's state. Second, the USB disk button
 * sends a type 72 request with cataLogType 2 and fills the file list. Third, a long press deletes
 * a file and the reloaded list no longer holds it.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.tv.adb.TvConnection;

import com.client.app.module.tv.R;
import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class TvUpFileManagerActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        // Dropping the shared TvConnection singleton after each test keeps the next test's
        // connectTv from starting on a live link.
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void showsWhatTheTvStoresAndAsksForTheUsbDisk() throws Exception {
        TvUpFileManagerActivity files = Robolectric.buildActivity(TvUpFileManagerActivity.class).setup().get();
        StandIns.await(() -> files.summaryText.getText().length() > 0);
        TvBoxState state = StandIns.tvBox.state();
        long videos;
        // Counting inside a synchronized block on the state keeps the files map steady while it is
        // read. Videos under the USB root count only while usbMounted is true.
        synchronized (state) {
            videos = state.files.values().stream().filter(f -> f.type() == TvBoxState.VIDEO
                    && (state.usbMounted || !f.path.startsWith(TvBoxState.USB + "/"))).count();
        }
        assertTrue(files.summaryText.getText().toString().contains("视频 " + videos + " 个"));

        // Takes the count of type 72 requests before the click, so the await waits for the one the
        // button causes.
        long lists = StandIns.tvBox.receivedCtrlTypes().stream().filter(t -> t == 72).count();
        files.findViewById(R.id.btn_udisk_file_manager).performClick();
        StandIns.await(() -> StandIns.tvBox.receivedCtrlTypes().stream().filter(t -> t == 72).count() > lists);
        assertEquals(2, StandIns.tvBox.lastReceived(72).json.get("cataLogType").getAsInt());
        // The list counts as loaded once the status text no longer starts with 正在.
        StandIns.await(() -> !files.statusText.getText().toString().startsWith("正在"));
        assertTrue(files.statusText.getText().toString(), files.files.size() > 0);

        // a long press deletes a listed file on the TV, and the list comes again without it
        int row = 0;
        while (files.files.get(row).fileType == 6) row++;
        // row is the first entry whose fileType is not 6, and its path is kept so the reloaded
        // list can be checked for it.
        String deleted = files.files.get(row).filePath;
        // The long-click listener is called directly, with a null view and the row used as both
        // the position and the id.
        files.fileList.getOnItemLongClickListener().onItemLongClick(files.fileList, null, row, row);
        StandIns.await(() -> files.files.stream().noneMatch(f -> deleted.equals(f.filePath)));
        assertTrue(files.files.size() > 0);
    }
}
