/*
 * Hosts MyTvFragment in a plain FragmentActivity and checks what it shows with and without a TV.
 * When connected, with DeviceSearcher.currentDev set to the box's name and IP, it shows the TV
 * name plus a memory line and a disk line built from StandIns.tvBox's state. When not connected,
 * tapping the name opens controlSearchPop. After each test the host is torn down, and the static
 * connection, AppConfig.isTvAppOpened and DeviceSearcher.currentDev are reset.
 */
package com.braderio.m9ikandian.module.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import app.common.AppConfig;
import app.common.SearchConfig;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.DevInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class MyTvFragmentTest {

    /**
     * Set by show; it stays null when a test never shows the fragment, which is why stop checks
     * it.
     */
    ActivityController<FragmentActivity> host;

    @Before
    public void start() {
        StandIns.start();
    }

    @After
    public void stop() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        TvConnection.getInstance().disconnect();
        AppConfig.isTvAppOpened = false;
        // currentDev is static, so a fresh DevInfo keeps one test's box name from reaching the
        // next.
        DeviceSearcher.currentDev = new DevInfo();
    }

    MyTvFragment show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyTvFragment fragment = new MyTvFragment();
        // commitNow adds the fragment at once, so its views exist when show returns; visible then
        // makes the host's window visible.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.visible();
        return fragment;
    }

    /**
     * Joins the infoText of every tab of the given class, one per line. Tabs whose text view is
     * not made yet are skipped, and a null tab list gives an empty string, so awaits can poll this
     * early.
     */
    static String info(MyTvFragment fragment, Class<? extends MyTvTipFragment> kind) {
        StringBuilder texts = new StringBuilder();
        if (fragment.fragments != null) {
            for (Fragment tab : fragment.fragments) {
                if (kind.isInstance(tab) && ((MyTvTipFragment) tab).infoText != null) {
                    texts.append(((MyTvTipFragment) tab).infoText.getText()).append('\n');
                }
            }
        }
        return texts.toString();
    }

    @Test
    public void connectedTvShowsItsNameMemoryAndDisks() throws Exception {
        TvBoxState box = StandIns.tvBox.state();
        DevInfo dev = new DevInfo();
        dev.setIp("127.0.0.1");
        dev.setBoxName(box.tvName);
        DeviceSearcher.currentDev = dev;
        TvConnection.getInstance().connect("127.0.0.1", SearchConfig.controlPort, "phone");
        StandIns.await(() -> TvConnection.getInstance().isConnected() && AppConfig.isTvAppOpened);

        MyTvFragment fragment = show();
        assertTrue(fragment.tvNameText.getText().toString().contains(box.tvName));

        // the TV's management answer (65): memory score and free memory
        String memory = "内存评分 " + (100 - box.usedPercent()) + " · 可用内存 "
                + (box.totalMemory - box.usedMemory()) / (1024 * 1024) + "MB";
        StandIns.await(() -> info(fragment, MyTvFunctionFragment.class).contains(memory));

        // two disks in the disk answer (92) bring the USB disk page, which shows the file summary (70)
        Method size = TvBoxState.class.getDeclaredMethod("formatSize", long.class);
        size.setAccessible(true);
        String disks = "U盘可用 " + size.invoke(null, box.usbAvailable()) + " · 电视可用 "
                + size.invoke(null, box.internalAvailable()) + " / " + size.invoke(null, box.internalTotal);
        StandIns.await(() -> info(fragment, MyTvUpanFragment.class).contains(disks));
        // the wrap-around pager's head page is a copy of the last tab, the USB disk page
        assertEquals(MyTvUpanFragment.class, fragment.fragments.get(0).getClass());
    }

    @Test
    public void withoutTvTheNameOpensTheFindAndConnectPopup() {
        MyTvFragment fragment = show();
        // With no device, the name view shows the plese_conn_tv prompt.
        assertTrue(fragment.tvNameText.getText().toString().contains(fragment.getString(app.kit.core.module.tv.R.string.plese_conn_tv)));
        fragment.tvNameText.performClick();
        // The tap on the name is what opens the popup, with no connection involved.
        assertTrue(fragment.controlSearchPop.isShowing());
    }
}
