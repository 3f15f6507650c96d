/*
 * Drives TvToolsActivity under Robolectric against StandIns.tvBox. One test connects TvConnection
 * to the local box, checks the memory score, and taps the screenshot tool three times, the last
 * after a pause, stop and start cycle. The other taps with no connection and expects the
 * find-and-connect presenter. StandIns.start runs before each test. After each one the connection
 * is dropped and AppConfig.isTvAppOpened is reset, because both are static state shared between
 * tests. toolRow and shownScreenshot find the tapped row and the dialog that is shown.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.common.AppConfig;
import app.common.SearchConfig;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.DialogScreenShot;
import com.braderio.m9ikandian.module.tv.adapter.ToolsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TvToolsActivityTest {

    @Before
    public void start() {
        StandIns.start();
    }

    @After
    public void disconnect() {
        // TvConnection is a singleton and isTvAppOpened is a static flag, so without this reset
        // the next test would start connected or with the TV app marked open.
        TvConnection.getInstance().disconnect();
        AppConfig.isTvAppOpened = false;
    }

    /**
     * Counts the packets of the given control type that the box has received so far. Tests take a
     * count before an action and wait for it to grow, so packets received earlier do not count.
     */
    long received(int ctrlType) {
        return StandIns.tvBox.received().stream().filter(r -> r.ctrlType == ctrlType).count();
    }

    /** The grid's row of a tool, laid out tall enough to hold every row. */
    static View toolRow(TvToolsActivity tools, int itemId) {
        RecyclerView list = tools.toolsRecyclerView;
        // An explicit measure and layout at 1080 by 4000 px makes the list bind a holder for each
        // position. An unbound position would give null from findViewHolderForAdapterPosition and
        // be skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < tools.toolsAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Only ItemHolder carries an itemId, so other holder types and nulls fail the
            // instanceof check and are passed over.
            if (holder instanceof ToolsAdapter.ItemHolder && ((ToolsAdapter.ItemHolder) holder).itemId == itemId) {
                return holder.itemView;
            }
        }
        // Throwing rather than returning null makes a tool that is absent from the grid show its
        // id in the test report.
        throw new AssertionError("no row for tool " + itemId);
    }

    /**
     * Returns the first DialogScreenShot in the activity's support fragment manager, or null, so a
     * test can poll until the dialog has been added.
     */
    static DialogScreenShot shownScreenshot(TvToolsActivity tools) {
        for (Fragment f : tools.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogScreenShot) return (DialogScreenShot) f;
        }
        return null;
    }

    @Test
    public void listsToolsAndShowsTheScreenshotTheTvTakes() {
        TvConnection.getInstance().connect("127.0.0.1", SearchConfig.controlPort, "phone");
        StandIns.await(() -> TvConnection.getInstance().isConnected());
        // the TV side's app is open (the stand-in is that app)
        AppConfig.isTvAppOpened = true;
        // Takes the count of type 63 packets before the tap, so the later await passes only once
        // the tap has made a new one.
        long shots = received(63);

        ActivityController<TvToolsActivity> controller = Robolectric.buildActivity(TvToolsActivity.class).setup();
        TvToolsActivity tools = controller.get();
        // the manager log asked at start fills the memory score
        StandIns.await(() -> tools.speedCountLayout.getVisibility() == View.VISIBLE);
        // The score shown is 100 minus the box's used percent; for example, 37 percent used shows
        // 63.
        assertEquals(String.valueOf(100 - StandIns.tvBox.state().usedPercent()), tools.speedCountText.getText().toString());

        toolRow(tools, ToolsAdapter.ITEM_SCREENSHOT).performClick();
        // The loading text appears as soon as the tap happens, before the box answers.
        assertEquals(View.VISIBLE, tools.screenLoadingText.getVisibility());
        StandIns.await(() -> received(63) > shots);
        StandIns.await(() -> shownScreenshot(tools) != null);
        // The dialog's URL must point at the loopback host with some port and a numbered PNG under
        // /screenshot/.
        assertTrue(shownScreenshot(tools).getUrl().matches("http://127\\.0\\.0\\.1:\\d+/screenshot/\\d+\\.png"));
        assertEquals(View.GONE, tools.screenLoadingText.getVisibility());

        // another screenshot (3 s after the last, as the screen wants), and the screen left before the TV's answer:
        // back on it, a tap 3 s later asks the TV again
        tools.lastScreenshotTime -= 3000;
        // A one-element array lets the lambda keep a count. It counts the type 63 packets that
        // come back over the connection.
        int[] answers = {0};
        PlayerListener answered = packet -> answers[0] += packet.getCtrlType() == 63 ? 1 : 0;
        TvConnection.getInstance().addPacketListener(answered);
        toolRow(tools, ToolsAdapter.ITEM_SCREENSHOT).performClick();
        // The activity is paused and stopped right after the tap, so the answer arrives while it
        // is off screen. The listener added above is how the test knows the answer came.
        controller.pause().stop();
        StandIns.await(() -> answers[0] == 1);
        controller.start().resume();
        // Moved back again so the next tap meets the 3 s gap since the last screenshot.
        tools.lastScreenshotTime -= 3000;
        long asked = received(63);
        toolRow(tools, ToolsAdapter.ITEM_SCREENSHOT).performClick();
        StandIns.await(() -> received(63) > asked);
        // Removed because the connection is a singleton, and the listener would otherwise keep
        // counting in later tests.
        TvConnection.getInstance().removePacketListener(answered);
        controller.pause().stop().destroy();
    }

    @Test
    public void withNoTvATapOpensFindAndConnect() {
        StandIns.wifiOn();
        TvToolsActivity tools = Robolectric.buildActivity(TvToolsActivity.class).setup().get();
        assertTrue(!TvConnection.getInstance().isConnected());
        // With no connection, the tap must open the presenter instead of showing the loading text.
        toolRow(tools, ToolsAdapter.ITEM_SCREENSHOT).performClick();
        assertTrue(tools.toolsPresenter.isShowing());
        assertEquals(View.GONE, tools.screenLoadingText.getVisibility());
        // Dismissed so the popup does not outlive the test.
        tools.toolsPresenter.dismiss();
    }
}
