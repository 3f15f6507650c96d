/*
 * Checks ReFragmentHome in a MainActivity. The tab strip is built from the backend's shown tabs,
 * and the more-tabs button opens HomeTabMgrActivity with the shown and hidden lists. The manager's
 * result, code 201, reorders the tabs and sends the new order to the backend. The test reads
 * BackendServer's private tabOrders map by reflection and puts back whatever entry this device had
 * before, so the order saved here does not carry into later tests.
 */
package com.braderio.m9ikandian.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import app.common.DeviceConfig;
import backend.BackendServer;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.HomeTabInfo;
import com.braderio.m9ikandian.component.activity.HomeTabMgrActivity;
import com.braderio.m9ikandian.component.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReFragmentHomeTest {

    @Test
    public void loadsTheTabsAndOpensTheTabManager() throws Exception {
        StandIns.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ReFragmentHome home = new ReFragmentHome();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        // the backend's shown tabs become the tab strip
        final TabLayout tabs = home.getView().findViewById(R.id.tb_re_home_fragment);
        // Waits for any tab before asserting the exact count, so a failure reports the count that
        // arrived.
        StandIns.await(() -> tabs.getTabCount() > 0);
        assertEquals(4, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        // the tab manager opens with the shown and the hidden tabs
        home.getView().findViewById(R.id.iv_more_tab_re_home_fragment).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeTabMgrActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, ((List<HomeTabInfo>) opened.getSerializableExtra("extra_tab_show")).size());
        assertEquals("综艺", ((List<HomeTabInfo>) opened.getSerializableExtra("extra_tab_hide")).get(0).getName());

        // the manager comes back with the first tab hidden: page 0 shows the new first tab
        List<HomeTabInfo> shown = new ArrayList<>((List<HomeTabInfo>) opened.getSerializableExtra("extra_tab_show"));
        List<HomeTabInfo> hidden = new ArrayList<>((List<HomeTabInfo>) opened.getSerializableExtra("extra_tab_hide"));
        // Moves the first shown tab to the front of the hidden list, so the former second tab
        // becomes first.
        hidden.add(0, shown.remove(0));
        // the app sends the new order to the backend, which keeps it for this phone; the test takes it back there
        Field field = BackendServer.class.getDeclaredField("tabOrders");
        field.setAccessible(true);
        Map<String, JsonObject> orders = (Map<String, JsonObject>) field.get(StandIns.backend);
        // Entries are keyed by "d:" plus the device id.
        String owner = "d:" + DeviceConfig.deviceId;
        // Captured before the result is delivered, so the wait below can tell a new entry by
        // reference.
        JsonObject before = orders.get(owner);
        // The fragment acts on result code 201 with both lists in the returned intent.
        shadowOf(main).receiveResult(opened, 201, new Intent().putExtra("extra_tab_show", (Serializable) shown)
                .putExtra("extra_tab_hide", (Serializable) hidden));
        // Locks the backend object while reading, as the backend writes the map on its own thread;
        // any new JsonObject counts as the save arriving.
        StandIns.await(() -> { synchronized (StandIns.backend) { return orders.get(owner) != before; } });
        synchronized (StandIns.backend) {
            // Removes the entry if the device had none before; otherwise restores the old one.
            if (before == null) orders.remove(owner);
            else orders.put(owner, before);
        }
        assertEquals(shown.get(0).getName(), tabs.getTabAt(0).getText().toString());
        ViewPager pager = home.getView().findViewById(R.id.vp_re_home_fragment);
        // instantiateItem returns the page fragment for position 0, whose arguments carry its
        // HomeTabInfo under extra_tab_info.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(shown.get(0).getName(), ((HomeTabInfo) page.getArguments().getSerializable("extra_tab_info")).getName());
        controller.pause().stop().destroy();
    }
}
