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
            // no TV linked: the speed lines and the small network name are hidden
            assertEquals(View.GONE, pop.ctrlSpeedView.getVisibility());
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
            // the TV's log-in answer came while the popup was up: the speed lines and the network name show again
            assertEquals(View.VISIBLE, pop.ctrlSpeedView.getVisibility());
            assertEquals(View.VISIBLE, pop.playSpeedView.getVisibility());
            assertEquals(View.VISIBLE, pop.wifiNameView.getVisibility());
        } finally {
            // leave no link, current device or listener behind for the next test class
            TvConnection.getInstance().disconnect();
            DeviceSearcher.currentDev = new DevInfo();
            pop.deviceSearcher.clearListeners();
            pop.release();
        }
    }

    @Test
    public void aSearchForOneKindListsTheLinkedBoxOnce() throws Exception {
        StandIns.start();
        StandIns.wifiOn();
        StandIns.loadBoxKinds();
        // the phone is linked to the stand-in box, which it knows as a generic box (kind 1)
        DevInfo linked = new DevInfo();
        linked.setIp("127.0.0.1");
        linked.setMac(StandIns.tvBox.state().mac);
        linked.setBoxId(1);
        DeviceSearcher.currentDev = linked;
        StandIns.connectTv();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControlSearchPop pop = new ControlSearchPop(activity);
        int[] changes = {0};
        // no search for every kind this time (it would outlive the test)
        ControlSearchPop.needInitSearch = false;
        try {
            pop.show(activity.findViewById(android.R.id.content), 0, 0, true);
            // the user searches for the kind S1 (101) alone; the box reports itself as one twice (its link and its info page)
            pop.devSearcher.addListener(new DevSearchManager.DevSearchListener() {
                public void onSearchFinished() {
                }

                public void onListChanged() {
                    changes[0]++;
                }
            });
            int s1 = 0;
            while (pop.boxList.get(s1).getBoxId() != 101) s1++;
            pop.onItemClick(s1);
            await(() -> changes[0] >= 2);
            // the linked box is listed once, not once more for every report
            assertEquals(1, pop.devices.stream().filter(linked::equals).count());
        } finally {
            TvConnection.getInstance().disconnect();
            DeviceSearcher.currentDev = new DevInfo();
            pop.dismiss();
            pop.deviceSearcher.clearListeners();
            pop.devSearcher.clearListeners();
            pop.release();
            ControlSearchPop.needInitSearch = true;
        }
    }
}
