/*
 * Checks two views that react to missing links, using a bare Robolectric activity in each test.
 * One test sends wifi network-state broadcasts: the bottom bar hides when wifi is connected, shows
 * when it is disconnected, and a click opens the wifi settings. The other test puts a header with
 * CoordinBehavir above a nested-scrolling list. It checks that the behavior takes scrolls and
 * swallows flings until StandIns.connectTv links a TV, and takes neither afterwards.
 */
package com.braderio.m9ikandian.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.component.adapter.CoordinBehavir;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NoLinkViewsTest {

    /**
     * The TV link lives in the TvConnection singleton, so it is dropped after each test to keep
     * the linked state from carrying over.
     */
    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    /**
     * Builds the system's wifi network-state broadcast, holding a wifi NetworkInfo (subtype 0,
     * available) in the given state.
     */
    static Intent wifi(NetworkInfo.State state) {
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    @Test
    public void wifiBarShowsWithoutWifiAndOpensTheWifiSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomWifiView bar = new BottomWifiView(activity);
        activity.setContentView(bar);

        activity.sendBroadcast(wifi(NetworkInfo.State.CONNECTED));
        // The broadcast is queued on the main looper; idling it delivers the broadcast to the bar
        // before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        activity.sendBroadcast(wifi(NetworkInfo.State.DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void scrollIsStoppedUntilATvIsLinked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        View header = new View(activity);
        // Width -1 is match-parent and the height is a fixed 100 pixels; the header carries the
        // behavior under test.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, 100);
        params.setBehavior(new CoordinBehavir());
        coordinator.addView(header, params);
        NestedScrollView list = new NestedScrollView(activity);
        coordinator.addView(list, new CoordinatorLayout.LayoutParams(-1, -1));
        activity.setContentView(coordinator);

        // no TV: the behavior takes the scroll and swallows the fling
        assertTrue(list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL));
        // A true result means a parent consumed the fling.
        assertTrue(list.dispatchNestedPreFling(0, 3000));
        // Ends the first nested scroll so the next start begins anew.
        list.stopNestedScroll();

        StandIns.connectTv();
        // After linking, false means no parent accepted the scroll.
        assertFalse(list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL));
        assertFalse(list.dispatchNestedPreFling(0, 3000));
    }
}
