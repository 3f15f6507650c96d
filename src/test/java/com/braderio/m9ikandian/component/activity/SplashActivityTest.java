package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.discovery.BoxInfoFactory;

import com.braderio.m9ikandian.StandIns;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startLoadsBoxKindsAndGoesOnToMain() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // a user who has been through the first-start guide
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
        BoxInfoFactory.getInstance().setBoxInfos(new ArrayList<>());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        // the backend's app config for the default channel lists boxes 101, 102 and 103
        StandIns.await(() -> BoxInfoFactory.getInstance().getCount() == 3);
        // the ad stand-in has no ad: the splash goes on to the main screen
        StandIns.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
