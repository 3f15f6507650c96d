/*
 * Checks that each live-list screen loads the link from its extra_navigate_url extra, passed
 * through UrlUtils.buildUrl, and that the channel-list and recently-played screens take their
 * titles from that link. Five screens are built directly from an Intent carrying the same link.
 * The recently-played screen is reached through its ARouter route instead, and the Intent the
 * router starts is then built into a real screen. The helper reads each screen's webComponent
 * field by reflection, so every screen passed to it must expose that field as public.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.common.AppUrls;
import app.common.UrlUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayLiveListsTest {

    /**
     * getField finds only public fields, inherited ones included, so the screens need no common
     * type for the test to cast to. The URL comes from Robolectric's WebView shadow.
     */
    private static String loaded(Activity screen) throws Exception {
        WebComponent web = (WebComponent) screen.getClass().getField("webComponent").get(screen);
        return shadowOf(web.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void eachLiveListOpensItsPage() throws Exception {
        StandIns.start();
        String page = AppUrls.uiPath + "/newPage/tvseries/variouschannel.html?id=3&name=%25E5%258D%25AB%25E8%25A7%2586";
        Class<?>[] screens = {PlayLiveListActivity.class, PlayLiveAllChannelActivity.class, PlayLiveHotActivity.class,
                PlayLiveLocalChannelActivity.class, PlayLiveChannelListActivity.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_navigate_url", page);
            // setup() runs the lifecycle through to resume, so the page load made during it has
            // happened before the assertion. The simple class name is the assertion message, so a
            // failure names the screen.
            Activity shown = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            assertEquals(screen.getSimpleName(), UrlUtils.buildUrl(page), loaded(shown));
        }
        // the channel name in the link (encoded twice) titles the lists that read it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayLiveChannelListActivity.class).putExtra("extra_navigate_url", page);
        // The title is the decoded name followed by 频道, as the "100%" case below also shows.
        assertEquals("卫视频道", Robolectric.buildActivity(PlayLiveChannelListActivity.class, intent).setup().get().getTitle());
        // a name encoded once that holds a percent sign ("100%") is shown as it reads
        intent = new Intent(RuntimeEnvironment.getApplication(), PlayLiveChannelListActivity.class)
                .putExtra("extra_navigate_url", AppUrls.uiPath + "/newPage/tvseries/variouschannel.html?id=3&name=100%25");
        ActivityController<PlayLiveChannelListActivity> percent = Robolectric.buildActivity(PlayLiveChannelListActivity.class, intent).setup();
        // name=100%25 must give a single literal %, and the screen must build its title without
        // failing on that leftover %.
        assertEquals("100%频道", percent.get().getTitle());
        percent.destroy();

        String recent = AppUrls.uiPath + "/newPage/tvseries/recently.html";
        ARouter.getInstance().build("/module_film/live_recently").withString("extra_navigate_url", recent)
                .navigation(RuntimeEnvironment.getApplication());
        // The main looper is idled so any start the router posts has run before the started Intent
        // is read from the application's shadow.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Intent the router produced is built into the activity, so the link set with
        // withString must reach it as extra_navigate_url.
        PlayLiveRecentlyActivity recently = Robolectric.buildActivity(PlayLiveRecentlyActivity.class, opened).setup().get();
        assertEquals(UrlUtils.buildUrl(recent), loaded(recently));
        assertEquals("最近", recently.getTitle());
    }
}
