package com.braderio.m9ikandian.component.activity;

import static app.search.ControlSearchPopTest.await;
import static app.search.ControlSearchPopTest.boxRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.DeviceInfo;
import app.common.DeviceConfig;
import app.discovery.DeviceSearcher;
import app.search.ControlSearchPop;
import app.search.DevSearchManager;
import app.tv.adb.TvConnection;

import com.app.base.common.util.SystemUtils;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.component.fragment.FragmentMy;
import com.braderio.m9ikandian.module.controller.activity.NewControlActivity;
import com.braderio.m9ikandian.module.film.component.fragment.FilmHomePageFragment;
import com.braderio.m9ikandian.module.film.component.fragment.SearchFragment;
import com.braderio.m9ikandian.module.tv.fragment.MyTvFragment;
import com.braderio.m9ikandian.module.tv.fragment.MyTvFunctionFragment;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsItsFourTabsAndItsCentreTabOpensTheRemote() {
        StandIns.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.getFragment(0) instanceof FilmHomePageFragment);
        assertTrue(main.getFragment(0).isVisible());
        main.coolTab.performClick();
        main.playTab.performClick();
        main.meTab.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragment(1) instanceof MyTvFragment);
        assertTrue(main.getFragment(2) instanceof SearchFragment);
        assertTrue(main.getFragment(3) instanceof FragmentMy);
        for (int i = 0; i < 4; i++) {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.tabTitles[i]);
            assertSame(main.getFragment(i), tab);
            assertEquals(i == 3, tab.isVisible());
        }
        main.pictureTab.performClick();
        Intent remote = shadowOf(main).getNextStartedActivity();
        assertEquals(NewControlActivity.class.getName(), remote.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void theUnreadBadgeCountsTheLoggedInUsersMessages() throws Exception {
        StandIns.start();
        DeviceInfo.saveToken(RuntimeEnvironment.getApplication(), "tok-0001-demo");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // two messages for everyone and one for this user
        await(() -> controller.get().badgeView.badgeCount != 0);
        assertEquals(3, controller.get().badgeView.badgeCount);
        controller.pause().stop().destroy();
    }

    @Test
    public void theFilmPageTheTvLinkedFromTheMyTvTabAndItsFiguresAreReached() throws Exception {
        StandIns.start();
        StandIns.wifiOn();
        StandIns.loadBoxKinds();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        try {
            // the film tab: the home tabs the backend lists
            FilmHomePageFragment film = (FilmHomePageFragment) main.getFragment(0);
            StandIns.await(() -> film.pager.getAdapter().getCount() > 0);
            assertEquals("推荐", film.pager.getAdapter().getPageTitle(0).toString());

            // the My TV tab: its TV name opens the find-and-connect popup; a tap on the stand-in box links it
            main.coolTab.performClick();
            ShadowLooper.idleMainLooper();
            MyTvFragment tv = (MyTvFragment) main.getFragment(1);
            tv.tvNameText.performClick();
            ControlSearchPop pop = tv.controlSearchPop;
            assertTrue(pop.isShowing());
            await(() -> boxRow(pop) != null && boxRow(pop).nameView.getText().length() > 0);
            String listed = boxRow(pop).nameView.getText().toString();
            boxRow(pop).itemView.performClick();
            await(() -> TvConnection.getInstance().isConnected() && AppConfig.isTvAppOpened && !pop.isShowing());

            // shown again, the tab names the TV as the popup listed it and shows its memory figures
            main.meTab.performClick();
            main.coolTab.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("我的" + listed, tv.tvNameText.getText().toString());
            TvBoxState box = StandIns.tvBox.state();
            String memory = "内存评分 " + (100 - box.usedPercent());
            await(() -> tv.fragments != null && tv.fragments.stream().anyMatch(f -> f instanceof MyTvFunctionFragment
                    && f.getView() != null && ((TextView) f.getView().findViewById(app.kit.core.module.tv.R.id.tv_info_my_tv_tip))
                    .getText().toString().contains(memory)));
        } finally {
            controller.pause().stop().destroy();
            TvConnection.getInstance().disconnect();
            AppConfig.isTvAppOpened = false;
            DeviceSearcher.currentDev = new DevInfo();
            // the tab's popup listens to both searches for good; leave no listener for the next test
            DeviceSearcher.getInstance(main).clearListeners();
            DevSearchManager.getInstance(main).clearListeners();
            // the popup closed before its search ended, so it never heard the end: the next popup searches anew
            ControlSearchPop.needInitSearch = true;
        }
    }

    /** The backend's latest report of this kind, "" when none. */
    static String lastReport(String kind) {
        List<JsonObject> reports = StandIns.backend.reports(kind);
        return reports.isEmpty() ? "" : reports.get(reports.size() - 1).toString();
    }

    @Test
    public void theStartRegistersPushAndResumeAndPauseFollowTheCrashLogRule() throws Exception {
        StandIns.start();
        // the push client as on a fresh install (an earlier test of the run may have started it)
        Field client = PushManager.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        String appInfo = lastReport("appInfo");
        String crash = lastReport("crash");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // init started the push client with MyIntentService; a push without data has it register the phone's client id
            assertTrue(SystemUtils.isPushEnabled(controller.get()));
            PushManager.getInstance().deliverMessage(null);
            StandIns.await(() -> {
                JsonObject device = StandIns.backend.deviceRecord(DeviceConfig.getDeviceId());
                return device != null && device.has("pushClientId");
            });
            assertEquals(DeviceConfig.clientId, StandIns.backend.deviceRecord(DeviceConfig.getDeviceId()).get("pushClientId").getAsString());

            // pause: the day's first upload sends the crash log and usage record; resume sent no app info,
            // as none is pending (only an update leaves one)
            controller.pause();
            StandIns.await(() -> !crash.equals(lastReport("crash")));
            assertTrue(PreferenceManager.getDefaultSharedPreferences(controller.get()).getLong("RECORD_TIMER", 0) > 0);
            assertEquals(appInfo, lastReport("appInfo"));
        } finally {
            controller.stop().destroy();
        }
    }
}
