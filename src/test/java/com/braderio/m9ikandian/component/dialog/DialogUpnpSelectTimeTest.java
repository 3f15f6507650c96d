/*
 * Drives the wait-time dialog and the shared UpnpPlayer singleton together. Picking ten seconds in
 * the dialog must write straight into the player's waitSeconds. A repeating, auto-advancing
 * slideshow of two pictures then runs, and the gap between its index changes is checked against
 * that pace. The before method empties standard input and connects the TV through StandIns. The
 * after method puts every player setting back, so the next test's dialog again starts with five
 * selected.
 */
package com.braderio.m9ikandian.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.activity.UpnpImageListActivity;
import com.braderio.m9ikandian.module.tv.activity.UpnpImageListActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DialogUpnpSelectTimeTest {

    @Before
    public void connect() {
        // UpnpServer.startServer waits on standard input once; give it an empty one.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        // The next start must not find this slideshow's picture still current.
        UpnpPlayer.getInstance().reset();
        UpnpPlayer.getInstance().release();
        UpnpPlayer.getInstance().resetModes();
        // Restores the value the test expects to find: the dialog is seeded from waitSeconds and
        // the test asserts that five is selected.
        UpnpPlayer.getInstance().setWaitSeconds(5);
        // Detaches this test's listener so its list stops collecting after the test ends.
        UpnpPlayer.getInstance().setListener(null);
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void theChosenSecondsPaceTheSlideshow() {
        ArrayList<IconifiedText> queue = UpnpImageListActivityTest.pictures("beach.jpg", "cast.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpnpImageListActivity.class);
        intent.putParcelableArrayListExtra("list", queue);
        UpnpImageListActivity host = Robolectric.buildActivity(UpnpImageListActivity.class, intent).setup().get();

        DialogUpnpSelectTime dialog = new DialogUpnpSelectTime();
        // Seeds the dialog with the player's current wait (5 after a clean start), which decides
        // which option shows as selected.
        dialog.setTime(UpnpPlayer.getInstance().waitSeconds);
        // A choice in the dialog calls setWaitSeconds directly; the assertion right after the
        // click shows this happens within performClick.
        dialog.setOnTimeSelectedListener(UpnpPlayer.getInstance()::setWaitSeconds);
        dialog.show(host.getSupportFragmentManager(), "time");
        // The dialog's view is created after show returns, so the test polls until it exists.
        StandIns.await(() -> dialog.getView() != null);
        assertTrue(dialog.getView().findViewById(R.id.tv_upnp_select_time_five).isSelected());
        dialog.getView().findViewById(R.id.tv_upnp_select_time_ten).performClick();
        assertEquals(10, UpnpPlayer.getInstance().waitSeconds);

        // The slideshow moves to the next picture after that many seconds of the player's clock.
        List<Long> shownAt = new CopyOnWriteArrayList<>();
        // The list is copy-on-write because the listener may run on the player's thread while the
        // test thread reads the list.
        UpnpPlayer.getInstance().setListener(new UpnpPlayer.UpnpPlayerListener() {
            public void onIndexChanged(int index) {
                shownAt.add(SystemClock.uptimeMillis());
            }

            public void onProgress(int leng, int duration) {
            }

            public void onMusicTitle(String title) {
            }
        });
        UpnpPlayer.getInstance().setPlaylist(queue, 0);
        // With repeatAll the index wraps after cast.jpg back to beach.jpg, so two pictures can
        // still produce the three changes awaited below.
        UpnpPlayer.getInstance().repeatAll = true;
        // Auto-next makes the player advance on its own after waitSeconds.
        UpnpPlayer.getInstance().enableAutoNext();
        UpnpPlayer.getInstance().start(RuntimeEnvironment.getApplication());
        // Skips the first recorded change and measures from the second to the third, so the span
        // lies wholly within the running slideshow.
        StandIns.await(() -> shownAt.size() >= 3);
        // (Other threads may move the shared clock a little too.)
        long gap = shownAt.get(2) - shownAt.get(1);
        // 10 seconds is 10000 ms; the 15000 ceiling leaves room for the clock drift noted above,
        // and the message shows the measured gap on failure.
        assertTrue("" + gap, gap >= 10000 && gap < 15000);
        // Polls until the TV box reports cast.jpg's path under /sdcard/DCIM.
        StandIns.await(() -> StandIns.tvBox.state().upnpPath != null
                && StandIns.tvBox.state().upnpPath.endsWith("/sdcard/DCIM/cast.jpg"));
    }
}
