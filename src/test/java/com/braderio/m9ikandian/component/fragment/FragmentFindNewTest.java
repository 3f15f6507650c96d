package com.braderio.m9ikandian.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.common.event.EventCenter;
import com.braderio.m9ikandian.component.activity.LiveVideoDetailActivity;
import com.braderio.m9ikandian.network.ApiUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.util.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class FragmentFindNewTest {

    private final FragmentFindNew find = new FragmentFindNew();

    @After
    public void leaveTheBus() {
        // the screen registers on the app-wide event centre until it is destroyed, which a failed test may not reach
        EventCenter.getInstance().unregister(find);
    }

    @Test
    public void loadsChannelsAndLiveTabsAndATapOpensTheRoom() {
        StandIns.start();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();

        // the short-video channels come from the backend; the portal (the stand-in's empty view) then reports loaded
        StandIns.await(() -> find.channelList != null);
        assertTrue(JsonUtils.toJson(find.channelList).contains("影视片段"));
        StandIns.await(() -> find.getView().findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        // asked again and answered with no channels: the built-in ones start the portal, which reports loaded
        View loading = find.getView().findViewById(R.id.rl_loading);
        loading.setVisibility(View.VISIBLE);
        find.onRequestSuccess(ApiUrls.SHORT_VIDEO_TAB_URL.hashCode(), "{\"result\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());

        // the live button shows the live-list tabs; the first loads its rooms and a tap opens one
        find.getView().findViewById(R.id.rl_btn_live).performClick();
        assertEquals(View.VISIBLE, find.getView().findViewById(R.id.tab_pager_two).getVisibility());
        ViewPager pager = find.getView().findViewById(R.id.vp_tab_live);
        assertEquals("热门", pager.getAdapter().getPageTitle(0));
        View decor = host.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment hot = find.getChildFragmentManager().getFragments().get(0);
        RecyclerView rooms = hot.getView().findViewById(R.id.rv_live_focus);
        StandIns.await(() -> {
            decor.layout(0, 0, 480, 800);
            return rooms.getChildCount() > 0;
        });
        rooms.getChildAt(0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveVideoDetailActivity.class.getName(), next.getComponent().getClassName());

        // once destroyed, the screen hears the app-wide event centre no more
        screen.destroy();
        ShadowLog.clear();
        EventCenter.getInstance().send(1);
        assertTrue(ShadowLog.getLogsForTag("FragmentFind").isEmpty());
    }
}
