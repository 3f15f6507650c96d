package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.common.AppConfig;
import app.discovery.DeviceSearcher;
import app.tv.adb.R;
import app.tv.adb.TvConnection;
import app.tv.adb.adapter.DevListAdapter;
import app.util.NetworkChecker;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.DevInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ControlSearchPopTest {

    /** Runs the main looper, its clock going on 50 ms a turn, until done() holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The row of the stand-in box (127.0.0.1), once the list shows it. */
    public static DevListAdapter.DevHolder boxRow(ControlSearchPop pop) {
        for (int i = 0; i < DeviceSearcher.getDevices().size(); i++) {
            if ("127.0.0.1".equals(DeviceSearcher.getDevices().get(i).getIp())) {
                Object holder = pop.devRecycler.findViewHolderForAdapterPosition(i);
                return holder instanceof DevListAdapter.DevHolder ? (DevListAdapter.DevHolder) holder : null;
            }
        }
        return null;
    }

    @Test
    public void showsEmptyViewWithNoBoxThenListsTheBoxConnectsOnTapAndCloses() throws Exception {
        StandIns.start();
        StandIns.wifiOn();
        StandIns.loadBoxKinds();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        ControlSearchPop pop = new ControlSearchPop(activity);

        // no box answers: when the search's 15 s are over the empty view shows
        StandIns.tvBox.setDiscoverable(false);
        try {
            pop.show(anchor, 0, 0, NetworkChecker.isWifi(activity));
            assertTrue(pop.isShowing());
            await(() -> pop.emptyView != null && pop.emptyView.getVisibility() == View.VISIBLE);
            assertTrue(DeviceSearcher.getDevices().isEmpty());
            pop.dismiss();
            await(() -> !pop.isShowing());
        } finally {
            StandIns.tvBox.setDiscoverable(true);
        }

        // the box answers: it is listed by name, a tap connects, the row says so, the popup closes
        try {
            pop.show(anchor, 0, 0, NetworkChecker.isWifi(activity));
            await(() -> boxRow(pop) != null && boxRow(pop).nameView.getText().length() > 0);
            assertEquals(View.GONE, pop.emptyView.getVisibility());
            DevInfo box = DeviceSearcher.getDevices().get(boxRow(pop).getAdapterPosition());
            assertEquals(box.getBoxName(), boxRow(pop).nameView.getText().toString());

            boxRow(pop).itemView.performClick();
            String connected = activity.getString(R.string.dev_state_connected);
            await(() -> boxRow(pop) != null && connected.equals(boxRow(pop).stateView.getText().toString()));
            assertTrue(TvConnection.getInstance().isConnected());
            assertTrue(AppConfig.isConnected);
            assertEquals("127.0.0.1", DeviceSearcher.currentDev.getIp());
            await(() -> !pop.isShowing());
            assertFalse(pop.showing);
        } finally {
            // leave no link, current device or listener behind for the next test class
            TvConnection.getInstance().disconnect();
            DeviceSearcher.currentDev = new DevInfo();
            pop.deviceSearcher.clearListeners();
            pop.release();
        }
    }
}
