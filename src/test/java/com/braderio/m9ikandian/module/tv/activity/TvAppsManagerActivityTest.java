/*
 * Checks that TvAppsManagerActivity lists the TV's installed apps, opens one so it becomes the
 * TV's foreground app, and uninstalls it. The screen's states map, from package name to a string
 * resource id, is followed through each step. Setup starts StandIns, saves the app's installed
 * entry, then connects straight to the control port on loopback. Teardown drops the link and puts
 * that entry back under the TV state's lock.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.common.SearchConfig;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.client.app.module.tv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class TvAppsManagerActivityTest {

    private static final String PKG = "com.example.dolphintv";
    private TvBoxState.App saved;

    @Before
    public void connect() {
        StandIns.start();
        // Taken before anything changes, so teardown can put back exactly what was there.
        saved = StandIns.tvBox.state().installed.get(PKG);
        TvConnection.getInstance().connect("127.0.0.1", SearchConfig.controlPort, "phone");
        // Waits until the connection reports itself up, so the screen opens on a live link.
        StandIns.await(() -> TvConnection.getInstance().isConnected());
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
        // other tests play through this app: put it back
        synchronized (StandIns.tvBox.state()) {
            StandIns.tvBox.state().installed.put(PKG, saved);
        }
    }

    @Test
    public void opensAndUninstallsAnAppOnTheTv() throws Exception {
        TvAppsManagerActivity apps = Robolectric.buildActivity(TvAppsManagerActivity.class).setup().get();
        // The list fills only once the TV has answered, so it is awaited before the package is
        // looked up.
        StandIns.await(() -> !apps.apps.isEmpty());
        AppInfoModel dolphin = apps.apps.stream().filter(a -> PKG.equals(a.packagename)).findFirst().get();

        apps.openApp(dolphin);
        StandIns.await(() -> apps.states.containsKey(PKG));
        // The cast makes assertEquals compare two ints rather than an int with the map's boxed
        // Integer.
        assertEquals(R.string.apps_manager_installed, (int) apps.states.get(PKG));
        assertEquals(PKG, StandIns.tvBox.state().foreground);

        apps.uninstallApp(dolphin);
        // After the uninstall the screen's state for the package must change to the uninstalled
        // string id.
        StandIns.await(() -> apps.states.get(PKG) == R.string.apps_manager_uninstalled);
        assertFalse(StandIns.tvBox.state().installed.containsKey(PKG));
    }
}
