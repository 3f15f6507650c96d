package com.braderio.m9ikandian.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.HomeTabInfo;
import com.braderio.m9ikandian.component.activity.HomeTabMgrActivity;
import com.braderio.m9ikandian.component.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReFragmentHomeTest {

    @Test
    public void loadsTheTabsAndOpensTheTabManager() {
        StandIns.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ReFragmentHome home = new ReFragmentHome();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        // the backend's shown tabs become the tab strip
        final TabLayout tabs = home.getView().findViewById(R.id.tb_re_home_fragment);
        StandIns.await(() -> tabs.getTabCount() > 0);
        assertEquals(4, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        // the tab manager opens with the shown and the hidden tabs
        home.getView().findViewById(R.id.iv_more_tab_re_home_fragment).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeTabMgrActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, ((List<HomeTabInfo>) opened.getSerializableExtra("extra_tab_show")).size());
        assertEquals("综艺", ((List<HomeTabInfo>) opened.getSerializableExtra("extra_tab_hide")).get(0).getName());
        controller.pause().stop().destroy();
    }
}
