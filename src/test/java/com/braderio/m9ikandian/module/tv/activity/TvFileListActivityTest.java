/*
 * Checks TvFileListActivity browsing the TV's files. Opened at DCIM it lists only Camera; tapping
 * Camera enters it, tapping a photo makes the TV open it, select mode plus delete removes a file
 * the test added, and back returns to DCIM. The listing comes from the TV after each step, so each
 * step waits on the size of the activity's paths. Rows are tapped through tap, which lays the list
 * out first.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.client.app.module.tv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class TvFileListActivityTest {

    /**
     * Both folders sit under the TV's internal storage root, with Camera inside DCIM.
     */
    static final String DCIM = TvBoxState.INTERNAL + "/DCIM", CAMERA = DCIM + "/Camera";

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    /**
     * A RecyclerView makes row views only after measure and layout, so the list is laid out at an
     * exact 480 × 800 px before the path's row is looked up; the path must be in paths, or the
     * lookup finds no row.
     */
    static void tap(TvFileListActivity activity, String path) {
        activity.fileList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.fileList.layout(0, 0, 480, 800);
        activity.fileList.findViewHolderForAdapterPosition(activity.paths.indexOf(path)).itemView.performClick();
    }

    @Test
    public void entersAFolderOpensOneFileAndDeletesAnother() throws Exception {
        TvBoxState state = StandIns.tvBox.state();
        // A file added for the delete step; with it the Camera listing holds three entries.
        state.addFile(CAMERA + "/old.jpg", 1024, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvFileListActivity.class)
                .putExtra(TvFileListActivity.EXTRA_DIR_PATH, DCIM).putExtra(TvFileListActivity.EXTRA_ROOT_DIR_PATH, DCIM)
                .putExtra(TvFileListActivity.EXTRA_TYPE, TvUpFileManagerActivity.TYPE_FILE_MANAGER);
        TvFileListActivity activity = Robolectric.buildActivity(TvFileListActivity.class, intent).setup().get();
        StandIns.await(() -> !activity.paths.isEmpty());
        assertEquals(Arrays.asList(CAMERA), activity.paths);

        tap(activity, CAMERA);
        StandIns.await(() -> activity.paths.size() == 3);
        assertEquals(CAMERA + "/IMG_0001.jpg", activity.paths.get(0));
        tap(activity, CAMERA + "/IMG_0001.jpg");
        // Opening a file makes the TV set its mediaPath to that file's path.
        StandIns.await(() -> (CAMERA + "/IMG_0001.jpg").equals(state.mediaPath));

        // Select mode comes first, so the next tap marks old.jpg rather than opening it.
        activity.findViewById(R.id.btn_select_file_list).performClick();
        tap(activity, CAMERA + "/old.jpg");
        activity.findViewById(R.id.btn_delete_file_list).performClick();
        StandIns.await(() -> activity.paths.size() == 2);
        synchronized (state) {
            assertFalse(state.files.containsKey(CAMERA + "/old.jpg"));
        }

        // Back goes up one level, from Camera to DCIM, whose listing has a single entry.
        activity.onBackPressed();
        StandIns.await(() -> activity.paths.size() == 1);
        assertEquals(DCIM, activity.dirPath);
    }
}
