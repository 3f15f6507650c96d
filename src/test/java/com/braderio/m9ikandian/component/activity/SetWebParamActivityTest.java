/*
 * Checks that choosing a backend address and UI path on the web-parameter screen is saved, and
 * that the confirm tap finishes the screen and kills the process. It then replays the start-up
 * steps by hand, AppUrls.read followed by ApiClient.init, and waits for the player list to load
 * from that backend.
 */
package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;
import android.widget.ListView;

import app.common.AppUrls;
import app.network.ApiClient;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.common.utils.SettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SetWebParamActivityTest {

    @Test
    public void savesTheChosenAddressAndRequestsGoThereAfterTheRestart() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        SetWebParamActivity screen = Robolectric.buildActivity(SetWebParamActivity.class).setup().get();
        screen.findViewById(R.id.rb_ailiyun).performClick();
        screen.findViewById(R.id.rb_12).performClick();
        screen.findViewById(R.id.rb_jitv_ui).performClick();
        screen.findViewById(R.id.btn_comfirm).performClick();

        // the development server is this machine's backend in tests
        assertEquals(System.getProperty("m9i.web.url"), SetWebParamActivity.URL_LOCAL_12);
        assertEquals(SetWebParamActivity.URL_LOCAL_12, SettingUtil.getWebUrl(app));
        assertEquals("/jitvui", SettingUtil.getJitvPath(app));
        // The confirm tap must both finish the screen and ask for this process to be killed.
        assertTrue(screen.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
        // Clearing the recorded kill keeps it from showing up in later ShadowProcess checks in
        // this run.
        ShadowProcess.clearKilledProcesses();

        // the new process reads the settings as the app's start does, and asks that backend
        AppUrls.read(app);
        ApiClient.init(app, AppUrls.baseUrl);
        assertEquals(SetWebParamActivity.URL_LOCAL_12 + "/jitvui", AppUrls.uiPath);
        ListView players = Robolectric.buildActivity(LivePlayerSelectActivity.class).setup().get().findViewById(android.R.id.list);
        // The list fills only once a request to the configured backend has answered, so a
        // non-empty adapter shows requests reach it.
        StandIns.await(() -> players.getAdapter() != null && players.getAdapter().getCount() > 0);
    }
}
