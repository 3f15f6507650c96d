package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.DevInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSearcherTest {

    final List<String> events = new ArrayList<>();

    @Test
    public void findsTheStandInBoxAndEndsWithNoneWhenNoBoxAnswers() throws Exception {
        StandIns.start();
        StandIns.wifiOn();
        StandIns.loadBoxKinds();

        DeviceSearcher searcher = DeviceSearcher.getInstance(RuntimeEnvironment.getApplication());
        searcher.addListener(new DeviceSearcher.SearchListener() {
            @Override
            public void onListenerChanged(DeviceSearcher.SearchListener searchListener) {
                events.add("ended");
            }

            @Override
            public void onSearchFinished2() {
                events.add("listed");
            }
        });
        searcher.startSearch();
        // Both conditions must hold, because the callback alone does not prove that a device was
        // added.
        StandIns.await(() -> events.contains("listed") && !DeviceSearcher.getDevices().isEmpty());
        DevInfo found = DeviceSearcher.getDevices().get(0);
        assertEquals("127.0.0.1", found.getIp());
        assertEquals(101, found.getBoxId());
        assertEquals(8899, found.getPort());
        // Advances the main looper's clock by 15 s, so the search can run out without real
        // waiting.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(events.contains("ended"));

        events.clear();
        StandIns.tvBox.setDiscoverable(false);
        try {
            // an announcement already on its way is handled before the search starts
            Thread.sleep(300);
            // Drains anything the earlier announcement posted, so it cannot add the box to the new
            // search.
            ShadowLooper.idleMainLooper();
            searcher.startSearch();
            long end = System.currentTimeMillis() + 3000;
            // For 3 s of real time the looper runs every 20 ms, letting any answers from the
            // background receiver reach the main thread.
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        } finally {
            StandIns.tvBox.setDiscoverable(true);
        }
        assertTrue(events.contains("ended"));
        // The message lists ip/name/id of any devices found, so a failure shows which box still
        // answered.
        assertTrue(DeviceSearcher.getDevices().stream().map(d -> d.getIp() + "/" + d.getBoxName() + "/" + d.getBoxId())
                .collect(java.util.stream.Collectors.joining(",")), DeviceSearcher.getDevices().isEmpty());
    }
}
