package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.component.fragment.FragmentMy;
import com.braderio.m9ikandian.module.controller.activity.NewControlActivity;
import com.braderio.m9ikandian.module.film.component.fragment.FilmHomePageFragment;
import com.braderio.m9ikandian.module.film.component.fragment.SearchFragment;
import com.braderio.m9ikandian.module.tv.fragment.MyTvFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
}
