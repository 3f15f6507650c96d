/*
 * Runs MainActivity against a connected TV. @Before calls StandIns.connectTv(), and @After
 * disconnects TvConnection.getInstance(), the one object every test shares. One test plays a movie
 * from TvFileListActivity and follows MainActivity's media bar until the remote's back button
 * hides it. Another fires the notification's first remote action, checks that key up reaches the
 * TV, and then sends a play-record broadcast that must bring back the film tab. The last checks
 * that a second back press exits with status 0.
 */
package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.tv.adb.ControlNotification;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.common.utils.SettingUtil;
import com.braderio.m9ikandian.module.controller.activity.NewControlActivity;
import com.braderio.m9ikandian.module.tv.activity.TvFileListActivity;
import com.braderio.m9ikandian.module.tv.activity.TvUpFileManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTvTest {

    /**
     * MOVIE is the file the tests expect in the Movies folder of the TV's internal storage.
     */
    static final String MOVIES = TvBoxState.INTERNAL + "/Movies", MOVIE = MOVIES + "/holiday.mp4";

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void barShowsTheFileTheTvPlaysUntilItsPlayerQuits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvFileListActivity.class)
                .putExtra(TvFileListActivity.EXTRA_DIR_PATH, MOVIES)
                .putExtra(TvFileListActivity.EXTRA_TYPE, TvUpFileManagerActivity.TYPE_FILE_MANAGER);
        ActivityController<TvFileListActivity> files = Robolectric.buildActivity(TvFileListActivity.class, intent).setup();
        TvFileListActivity list = files.get();
        // The listing fills in later, so the test waits until the movie's path is in paths before
        // touching the list.
        StandIns.await(() -> list.paths.contains(MOVIE));
        // The RecyclerView is measured and laid out at 480 by 800 by hand so its view holders
        // exist; unlaid, findViewHolderForAdapterPosition returns null.
        list.fileList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.fileList.layout(0, 0, 480, 800);
        list.fileList.findViewHolderForAdapterPosition(list.paths.indexOf(MOVIE)).itemView.performClick();
        StandIns.await(() -> main.tvMediaControl.getVisibility() == View.VISIBLE);
        int length = StandIns.tvBox.state().files.get(MOVIE).duration;
        // The bar's name view must show the duration as mm:ss; for example, a 125-second file
        // gives 125 / 60 = 2 and 125 % 60 = 5, so "02:05".
        assertEquals(String.format("%02d:%02d", length / 60, length % 60), main.tvMediaControl.nameView.getText().toString());
        assertTrue(main.tvMediaControl.playing);
        files.pause().stop().destroy();

        ActivityController<NewControlActivity> remote = Robolectric.buildActivity(NewControlActivity.class).setup();
        // The remote's back button stands for the player quitting, and the bar must then go back
        // to GONE.
        remote.get().findViewById(R.id.btn_back).performClick();
        StandIns.await(() -> main.tvMediaControl.getVisibility() == View.GONE);
        remote.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void notificationRemoteKeyReachesTheTvWithTheMainScreenOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingUtil.setNotificationCtrl(app, true);
        // Clearing it makes the main screen create the notification again and post it under
        // NOTIFICATION_ID in this test.
        ControlNotification.instance = null; // an earlier test's one holds that test's Application
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(ControlNotification.NOTIFICATION_ID);
        // Records of control type 43 are counted before the tap so that only a new one ends the
        // wait; the latest must then carry KEYCODE_DPAD_UP.
        long before = StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 43).count();
        shown.actions[0].actionIntent.send();
        StandIns.await(() -> StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 43).count() > before);
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, StandIns.tvBox.lastReceived(43).json.get("keyCode").getAsInt());

        // Switching to another tab first means the film tab is visible afterwards only if the
        // broadcast brings it back.
        main.coolTab.performClick();
        app.sendBroadcast(new Intent(MainActivity.ACTION_RESULT_PLAYRECORD).putExtra(MainActivity.EXTRA_HOME_TAB, "{}"));
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragment(0).isVisible());
        controller.pause().stop().destroy();
    }

    @Test
    public void secondBackWithinThreeSecondsLeavesTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A one-element array lets the anonymous SecurityManager record the exit status it saw.
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // The manager turns System.exit into a SecurityException so the test JVM keeps running,
        // and its empty checkPermission lets the previous manager be put back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            // The first press only shows this toast naming the app; the second, within three
            // seconds, must reach System.exit(0).
            assertEquals("再次点击返回按钮退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
            assertThrows(SecurityException.class, main::onBackPressed);
            assertEquals(0, exitStatus[0]);
        } finally {
            // Restored in finally so that a failed assertion does not leave exit blocked for the
            // rest of the run.
            System.setSecurityManager(previous);
        }
        controller.pause().stop().destroy();
    }
}
