/*
 * Covers two fragments, each hosted in a bare FragmentActivity. The hot-channel fragment must load
 * the classify page for its tab id with the phone's channel fields and hide its loading layout
 * when the page reports it has loaded. A pull-down must reload the same page and keep the spring
 * view's first child visible until the page ends the refresh. The playing fragment must show the
 * name the backend records as last played and, when clicked, open the detail page the play started
 * from. That test first plays a film from MovieDetailActivity so AppConfig.playName and playUrl
 * are set.
 */
package com.braderio.m9ikandian.module.film.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.AppUrls;
import app.common.DeviceConfig;
import app.common.UrlUtils;
import app.common.net.HttpEngine;
import app.discovery.DeviceSearcher;
import app.network.api.HomeApi;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.base.entity.HotChannelTabInfo;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HotChannelAndPlayingTest {

    @After
    public void cleanUp() {
        TvConnection.getInstance().disconnect();
        DeviceSearcher.currentDev = new DevInfo();
    }

    /** Shows the fragment in a plain FragmentActivity, as MainActivity hosts its tabs. */
    private static FragmentActivity host(Fragment fragment) {
        // setup() brings the activity to resumed before commitNow, so the fragment goes straight
        // to its resumed state and its view exists when this returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x stays at 10 and only y changes, so a move from 0 to 300 is a 300-pixel pull straight
        // down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void hotChannelLoadsItsPageAndRefreshes() {
        StandIns.start();
        HotChannelTabInfo tab = new HotChannelTabInfo();
        tab.id = "7";
        HotChannelFragment hot = HotChannelFragment.newInstance(tab);
        host(hot);
        // For tab id 7 the expected address is buildUrl of the classify page, then &id=7, then the
        // phone's channel type and number, in that order.
        String page = UrlUtils.buildUrl(AppUrls.hotClassifyUrl) + "&id=7&channelType=" + DeviceConfig.channelType
                + "&channelNumber=" + DeviceConfig.channelNumber;
        assertEquals(page, shadowOf(hot.webComponent.getWebView()).getLastLoadedUrl());
        FilmJsBridge bridge = (FilmJsBridge) shadowOf(hot.webComponent.getWebView()).getJavascriptInterface(WebComponent.JS_BRIDGE_NAME);
        // loadcompelte is the bridge method the page calls. The looper is idled so any UI work it
        // posts has run before the loading layout is checked.
        bridge.loadcompelte();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, hot.loadingLayout.getVisibility());

        // a pull down loads the page again; the page ends the refresh
        hot.webComponent.getWebView().loadUrl("about:blank");
        touch(hot.springView, MotionEvent.ACTION_DOWN, 0);
        touch(hot.springView, MotionEvent.ACTION_MOVE, 300);
        touch(hot.springView, MotionEvent.ACTION_UP, 300);
        assertEquals(page, shadowOf(hot.webComponent.getWebView()).getLastLoadedUrl());
        // The spring view's first child is visible while the refresh is open and must be gone once
        // the page calls endPullDownToRefresh.
        assertEquals(View.VISIBLE, hot.springView.getChildAt(0).getVisibility());
        bridge.endPullDownToRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, hot.springView.getChildAt(0).getVisibility());
    }

    @Test
    public void playingShowsTheLastPlayedItemAndOpensItsPage() throws Exception {
        StandIns.start();
        DevInfo box = new DevInfo();
        box.setIp("127.0.0.1");
        box.setBoxId(StandIns.tvBox.state().boxId);
        // currentDev is static, so cleanUp resets it after the test.
        DeviceSearcher.currentDev = box;
        StandIns.connectTv();
        // a film is played on the TV from its detail page, which passes its own address along
        String url = AppUrls.uiPath + "/newPage/tv/VideoDetails.html?videoId=1001&resourceType=movie";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("extra_navigate_url", url);
        ActivityController<MovieDetailActivity> screen = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup();
        MovieDetailActivity detail = screen.get();
        // playName is cleared so the wait below can only end when this play sets it, not on a
        // value left by an earlier test.
        AppConfig.playName = null;
        ((FilmJsBridge) shadowOf(detail.webComponent.getWebView()).getJavascriptInterface(WebComponent.JS_BRIDGE_NAME))
                .appPlay(URLEncoder.encode("{\"id\":\"1001\",\"type\":\"movie\",\"url\":\"" + url + "\"}", "UTF-8"));
        // appPlay is given the JSON URL-encoded, as the page passes it. Each poll moves the looper
        // on a second so the play's delayed steps run.
        StandIns.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return AppConfig.playName != null;
        });
        // The last-play record is fetched synchronously with execute(), and result.name from its
        // JSON is the text the playing fragment must show.
        String last = HttpEngine.getInstance().service(HomeApi.class).getLastPlay(null, DeviceConfig.getDeviceId()).execute().body();
        String name = new JSONObject(last).getJSONObject("result").getString("name");

        PlayingFragment playing = (PlayingFragment) PlayingFragment.newInstance(1);
        // The play state is set before hosting, so it is in place when the fragment's view is
        // first created.
        playing.setPlayState(false);
        FragmentActivity main = host(playing);
        assertEquals(name, ((TextView) playing.getView().findViewById(R.id.tv_play)).getText().toString());
        playing.getView().findViewById(R.id.ll_player_bg_playing_fr).performClick();
        // The click starts the activity from the host, so the Intent is read from the host
        // activity's shadow, not the application's.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(AppConfig.playUrl, opened.getStringExtra("extra_navigate_url"));
        // playUrl must keep the detail page's address as its prefix, whatever the play flow
        // appends.
        assertTrue(AppConfig.playUrl.startsWith(url));
        screen.destroy();
    }
}
