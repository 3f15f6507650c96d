/*
 * Exercises the splash screen's exits. An ordinary launch loads box kinds and opens the main
 * screen. A refused storage permission shows the permission dialog and opens nothing else. Deep
 * links and pushes open a detail or message screen along with main. startSplash prepares a user
 * past the guide with the chosen permissions and an empty box-kind list. goOn runs the splash to
 * its end and collects every activity it started.
 */
package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import app.common.AppUrls;
import app.discovery.BoxInfoFactory;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.me.activity.PushMessageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash with this intent, as Android would, for a user past the guide who granted these permissions. */
    private ActivityController<SplashActivity> startSplash(Intent intent, String... granted) {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions left out of this list are the ones the splash goes on to request, which the
        // storage test relies on.
        shadowOf(app).grantPermissions(granted);
        // a user who has been through the first-start guide
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
        // Emptying the box kinds lets the launch test see them filled again from the backend's app
        // config.
        BoxInfoFactory.getInstance().setBoxInfos(new ArrayList<>());
        // setClassName makes the intent explicit, whatever action, data or extras the caller gave
        // it.
        return Robolectric.buildActivity(SplashActivity.class, intent.setClassName(app, SplashActivity.class.getName())).setup();
    }

    /** Starts the splash with every permission granted and returns the screens it went on to. */
    private List<Intent> goOn(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = startSplash(intent, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // the ad stand-in has no ad: after its count-down the splash goes on
        StandIns.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        List<Intent> opened = new ArrayList<>();
        // The loop drains the application's queue until it is empty, so a later goOn in the same
        // test starts from a clean record.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(0, next);   // the latest started comes first
        }
        // Destroying each splash before the next goOn keeps two splashes from running in one test.
        splash.destroy();
        return opened;
    }

    @Test
    public void startLoadsBoxKindsAndGoesOnToMain() {
        List<Intent> opened = goOn(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // the backend's app config for the default channel lists boxes 101, 102 and 103
        StandIns.await(() -> BoxInfoFactory.getInstance().getCount() == 3);
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
    }

    @Test
    public void refusedStoragePermissionShowsTheDialog() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = startSplash(new Intent(Intent.ACTION_MAIN),
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        // Storage was the one permission not granted, so it is the only one asked for.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Delivers the refusal directly, as the system would after its request screen.
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // the dialog comes after 500 ms; the splash would have gone on after 2 s
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        DialogFragment dialog = (DialogFragment) splash.get().getSupportFragmentManager().findFragmentByTag("permission");
        assertTrue(dialog.getDialog().isShowing());
        // the only screen opened is Android's permission request
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Null after one pop shows the splash opened no other screen, even after the 3 s idle.
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.destroy();
    }

    @Test
    public void deepLinkAndPushOpenTheirScreenOverMain() {
        String page = AppUrls.uiPath + "/newPage/tv/VideoDetails.html?videoId=1001&resourceType=movie";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jikandian://?url=" + page));
        Intent filmPush = new Intent().putExtra("extra_push_type", "system").putExtra("extra_navigate_url", page);
        // The custom-scheme link and a system push carrying the same page must lead to the same
        // pair of screens and the same page extra.
        for (Intent entry : new Intent[]{link, filmPush}) {
            List<Intent> opened = goOn(entry);
            assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
            assertEquals(MovieDetailActivity.class.getName(), opened.get(1).getComponent().getClassName());
            assertEquals(page, opened.get(1).getStringExtra("extra_navigate_url"));
        }
        // A feedback push carries no page; index 1 holds the message screen instead of a detail
        // screen.
        List<Intent> opened = goOn(new Intent().putExtra("extra_push_type", "feedback"));
        assertEquals(PushMessageActivity.class.getName(), opened.get(1).getComponent().getClassName());
    }
}
