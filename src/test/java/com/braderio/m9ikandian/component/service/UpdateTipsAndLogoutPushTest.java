/*
 * Checks how MyIntentService handles two push messages fed in through PushManager by deliver. An
 * "updateTips" push puts a ComDialog on the screen in front, and its left button leads to an
 * install intent for an APK. A "cleanCookies" push logs the user out. With a screen open, it shows
 * an alert dialog and sends a broadcast. With no screen, it sets LoginActivity.isLogout and posts
 * a sticky AppLoginModel. Each test calls StandIns.start first, and the second resets the static
 * flags and sticky event it depends on.
 */
package com.braderio.m9ikandian.component.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import app.common.AppUrls;
import app.common.DeviceInfo;
import app.user.session.UserSession;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.base.entity.AppLoginModel;
import com.braderio.m9ikandian.component.activity.LoginActivity;
import com.braderio.m9ikandian.component.fragment.FragmentMy;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateTipsAndLogoutPushTest {

    /**
     * Initializes the push manager, registers MyIntentService and passes the push as bytes. It
     * runs on every call, so each push goes through the full hand-off; the JSON payloads here are
     * plain ASCII, so the default charset does not matter.
     */
    private static void deliver(Application app, String push) {
        // as the Getui SDK hands a message to the service the app registered (MainActivity does)
        PushManager.getInstance().initialize(app, null);
        PushManager.getInstance().registerPushIntentService(app, MyIntentService.class);
        PushManager.getInstance().deliverMessage(push.getBytes());
    }

    @Test
    public void updateTipsDownloadsTheNewVersionAndCleanCookiesLogsOut() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        FeedBackHelpActivity screen = Robolectric.buildActivity(FeedBackHelpActivity.class,
                new Intent(app, FeedBackHelpActivity.class).putExtra("extra_navigate_url", AppUrls.feedbackUrl)).setup().get();

        deliver(app, "{\"type\":\"updateTips\",\"versionCode\":99999}");
        // Waits until the dialog is the only fragment, because the cast below takes fragment 0.
        StandIns.await(() -> screen.getSupportFragmentManager().getFragments().size() == 1);
        ComDialog dialog = (ComDialog) screen.getSupportFragmentManager().getFragments().get(0);
        // The left button is the one that starts the download, as the install intent awaited next
        // shows.
        dialog.getView().findViewById(R.id.tv_left_dialog_com).performClick();
        // the backend's newest package is downloaded and handed to the installer
        StandIns.await(() -> {
            // Each poll moves the main looper clock 50 ms so posted download work can finish.
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
            // reads the same one.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent install = shadowOf(app).peekNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction());
        });
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // Saving a token is what makes UserSession report a login; cleanCookies must then clear
        // it.
        DeviceInfo.saveToken(app, "t-123");
        assertTrue(UserSession.isLoggedIn());
        deliver(app, "{\"type\":\"cleanCookies\"}");
        // The feedback screen from the first part is still open, so a shown alert dialog marks the
        // end of the logout.
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(UserSession.isLoggedIn());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The broadcast list keeps every intent sent so far in this test, so only the newest is
        // checked.
        assertEquals("action_clean_usertokon", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void cleanCookiesWithNoScreenInFrontStillLogsOut() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.saveToken(app, "t-123");
        // Clears the flag and any sticky login event first, so the checks below can only pass
        // because of this push.
        LoginActivity.isLogout = false;
        EventBus.getDefault().removeStickyEvent(AppLoginModel.class);
        // no screen has been shown: the push arrives while the app runs in the background
        deliver(app, "{\"type\":\"cleanCookies\"}");
        // With no dialog to wait for, the static isLogout flag is the signal that logout ran.
        StandIns.await(() -> LoginActivity.isLogout);
        // the user is logged out and the login screen is told so, with no dialog to show it on
        assertFalse(UserSession.isLoggedIn());
        // removeStickyEvent returns the removed event or null, so a non-null result proves a
        // sticky AppLoginModel was posted; it also clears the event for later tests.
        assertNotNull(EventBus.getDefault().removeStickyEvent(AppLoginModel.class));
        // Resets both static flags so later tests in the same run do not inherit them.
        LoginActivity.isLogout = false;
        FragmentMy.FLAG = false;
    }
}
