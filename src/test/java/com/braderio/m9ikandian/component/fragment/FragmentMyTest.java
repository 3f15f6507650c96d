/*
 * Runs FragmentMy in a bare FragmentActivity. The test follows the steps in order: a saved token,
 * then a forced logout, then link routing, then a rebuilt view receiving a redirect through
 * EventCenter. It also declares LoadedUrls, the WebView shadow FragmentHomeTest shares. LoadedUrls
 * appends each loadUrl(String) argument to a static list before the usual shadow handling, so
 * assertions can read either membership or the newest entry. Cache writes and the random nickname
 * come back from the backend asynchronously, so the test waits on the database rather than the
 * view.
 */
package com.braderio.m9ikandian.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import app.common.AppUrls;
import app.common.DeviceInfo;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.common.event.EventCenter;
import com.braderio.m9ikandian.component.activity.CollectDramaActivity;
import com.braderio.m9ikandian.component.activity.ComWebActivity;
import com.braderio.m9ikandian.component.activity.LoginActivity;
import com.braderio.m9ikandian.component.activity.PlayRecordActivity;
import com.braderio.m9ikandian.component.activity.SetActivity;
import com.braderio.m9ikandian.db.DbHelper;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.me.activity.PushMessageActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.test.pay.TestPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentMyTest.LoadedUrls.class)
public class FragmentMyTest {

    /** Every address a WebView is told to load, pages and script calls alike. */
    @Implements(WebView.class)
    public static class LoadedUrls extends ShadowWebView {
        /**
         * Static, so entries from every WebView in the run accumulate here; the tests check with
         * contains or read the last element, never a fixed index.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling super keeps ShadowWebView's own record of loads, such as getLastLoadedUrl,
            // working alongside this list.
            super.loadUrl(url);
        }
    }

    @Test
    public void loadsTheMePageCachesTheUserAndOpensEachLink() {
        StandIns.start();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity main = host.get();
        // Saved before the fragment is added, because the page address built on attach carries
        // this token.
        DeviceInfo.saveToken(main, "tok-0001-demo");
        FragmentMy me = new FragmentMy();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();

        // logged in: the page with the token, the user's info and play records from the backend
        String page = AppUrls.uiPath + "/page/my/my.html?userToken=tok-0001-demo";
        // Uses contains because later loads may follow the first page.
        assertTrue(LoadedUrls.urls.contains(page));
        DbHelper db = DbHelper.getInstance(main);
        // Both cache entries are written when backend replies arrive, so the test waits until both
        // exist before inspecting them.
        StandIns.await(() -> db.getLoginInfo(FragmentMy.CACHE_KEY_HEAD_IMG) != null && db.getPlayRecord(FragmentMy.CACHE_KEY_PLAY_RECORD) != null);
        assertTrue(db.getLoginInfo(FragmentMy.CACHE_KEY_HEAD_IMG).getmLoginInfoDBData().contains("\"u1001\""));
        assertTrue(db.getPlayRecord(FragmentMy.CACHE_KEY_PLAY_RECORD).getmPlayRecordData().contains("\"list\""));

        // a forced logout, then the me tab tapped: the page without a token and a random name
        DeviceInfo.saveToken(main, "");
        // FLAG is set before refreshUserInfo; with it and the now-empty token, the test expects
        // the page to reload without a token.
        FragmentMy.FLAG = true;
        me.refreshUserInfo();
        // The reload must be the newest load, hence the last element.
        assertEquals(AppUrls.uiPath + "/page/my/my.html?userToken=", LoadedUrls.urls.get(LoadedUrls.urls.size() - 1));
        // With no token, the test expects a random nickname to be fetched and cached.
        StandIns.await(() -> db.getLoginRandom(FragmentMy.CACHE_KEY_RANDOM_NICK) != null);
        assertTrue(db.getLoginRandom(FragmentMy.CACHE_KEY_RANDOM_NICK).getmLoginRandomDBData().contains("nickName"));

        // a tap on each kind of link opens the screen the code names
        String my = AppUrls.uiPath + "/page/my/";
        // Each pair is a file under /page/my/ and the activity a tap on it must start.
        Object[][] links = {
                {"record.html", PlayRecordActivity.class}, {"favorite.html", CollectDramaActivity.class},
                {"push.html", PushMessageActivity.class}, {"about.html", FeedBackHelpActivity.class},
                {"recruitment.html", FeedBackHelpActivity.class}, {"set.html", SetActivity.class},
                {"personalDetail.html", LoginActivity.class}, {"paytest.html", TestPayActivity.class},
                {"live.html?nextPage=1&selectchannel=zhibotai", PlayLiveDetailActivity.class},
                {"film.html?nextPage=1", MovieDetailActivity.class}, {"undercarriage.html", ComWebActivity.class},
                {"help.html", FeedBackHelpActivity.class}};
        WebView web = me.getView().findViewById(R.id.web);
        for (Object[] link : links) {
            // True means the client handled the link itself instead of letting the WebView load
            // it.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, my + link[0]));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
        }
        // its view rebuilt (the tab detached and attached again): a login redirect still reaches the page
        main.getSupportFragmentManager().beginTransaction().detach(me).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(me).commitNow();
        String redirect = AppUrls.uiPath + "/page/my/my.html?userToken=tok-redirect";
        // The fragment hears the string through the app-wide event centre and loads it as a page.
        EventCenter.getInstance().send(redirect);
        // Delivery is posted to the main looper; idling runs it before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(redirect, LoadedUrls.urls.get(LoadedUrls.urls.size() - 1));
        // the tab leaves the event centre when destroyed
        host.destroy();
    }
}
