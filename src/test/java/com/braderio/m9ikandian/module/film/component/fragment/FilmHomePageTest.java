/*
 * Hosts FilmHomePageFragment in a bare FragmentActivity and checks the backend's tab titles, the
 * address each tab page is built from, tab switching driven by the page, the address change after
 * a TV login, the empty-content path and the third-party-login failure. Every test relies on the
 * before-step waiting until the pager has pages and the current tab has loaded something. shown()
 * asks the adapter for the current item. Each tab's HomeJsBridge is taken from the web view's
 * registered JavaScript interfaces, so the tests call it exactly as the page does.
 */
package com.braderio.m9ikandian.module.film.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import app.common.DeviceConfig;
import app.tv.adb.TvConnection;
import app.tv.core.film.home.ui.tab.ContentCallback;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.web.jsbridge.HomeJsBridge;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilmHomePageTest {

    /**
     * Both fields are created fresh by the before-step for every test and torn down after it.
     */
    ActivityController<FragmentActivity> host;
    FilmHomePageFragment home;

    @Before
    public void openFilmTab() {
        StandIns.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity main = host.get();
        home = new FilmHomePageFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The page count and the tab's first load both arrive after the commit, so they are
        // polled. loaded() returns null until the tab has a web component, so the poll can start
        // early.
        StandIns.await(() -> home.pager.getAdapter().getCount() > 0 && shown() != null && loaded(shown()) != null);
    }

    @After
    public void closeFilmTab() {
        // The host is destroyed before the TV connection, which is shared across tests, is
        // dropped.
        host.destroy();
        TvConnection.getInstance().disconnect();
    }

    HomeTabFragment shown() {
        // instantiateItem with the current index hands back the fragment already created for that
        // position, so repeated calls return the same tab.
        return (HomeTabFragment) home.pager.getAdapter().instantiateItem(home.pager, home.pager.getCurrentItem());
    }

    static String loaded(HomeTabFragment tab) {
        // The null check lets callers poll before the tab has built its web component.
        return tab.webComponent == null ? null : shadowOf(tab.webComponent.getWebView()).getLastLoadedUrl();
    }

    static HomeJsBridge bridge(HomeTabFragment tab) {
        return (HomeJsBridge) shadowOf(tab.webComponent.getWebView()).getJavascriptInterface(WebComponent.JS_BRIDGE_NAME);
    }

    @Test
    public void showsTheBackendsTabsAndFollowsThePageAndTheTvLogin() {
        String[] names = new String[home.pager.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) names[i] = home.pager.getAdapter().getPageTitle(i).toString();
        assertEquals(Arrays.asList("推荐", "电影", "电视剧", "直播"), Arrays.asList(names));
        // the page's address as the tab loaded it (its javascript: calls into the page came after)
        String url = HomeTabFragment.getHomeUrl(shown());
        // Only the two ends are checked, so parameters between the device id and the channel
        // fields can change without failing the test.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/jitvui/page/tab/1.html?deviceId=" + DeviceConfig.getDeviceId()));
        assertTrue(url, url.endsWith("&channelType=" + DeviceConfig.channelType + "&channelNumber=" + DeviceConfig.channelNumber));

        bridge(shown()).gotoTab("电视剧");
        ShadowLooper.idleMainLooper();
        // gotoTab selects by title, and 电视剧 is third in the asserted list, so the pager lands on
        // index 2.
        assertEquals(2, home.pager.getCurrentItem());

        // the TV logs in with the preinstalled channel 19: the recommended tab's address takes it
        home.selectHomeTab("{\"id\":\"1\"}");
        // selectHomeTab with id 1 returns to the recommended tab, so first is that tab's fragment,
        // and the login must change its address.
        HomeTabFragment first = shown();
        StandIns.tvBox.state().channelType = "preinstalled";
        StandIns.tvBox.state().channelNumber = "19";
        // The box's channel fields are reset in finally because the box state is shared with later
        // tests.
        try {
            StandIns.connectTv();
            TvConnection.getInstance().sendPacket(new LoginPacketReq());
            // The login answer is applied asynchronously, so the test waits for the suffix. The
            // full comparison then shows the suffix is appended to the unchanged first address.
            StandIns.await(() -> loaded(first).endsWith("&tvChannelType=preinstalled&tvChannelNumber=19"));
            assertEquals(url + "&tvChannelType=preinstalled&tvChannelNumber=19", loaded(first));
        } finally {
            StandIns.tvBox.state().channelType = "";
            StandIns.tvBox.state().channelNumber = "";
        }
    }

    @Test
    public void aTabWhoseContentComesBackEmptyLoadsItsPage() {
        bridge(shown()).gotoTab("直播");
        ShadowLooper.idleMainLooper();
        HomeTabFragment live = shown();
        // the backend's answer to the tab's content lookup is empty: kept as it is, the tab still loads its page
        live.webComponent.getWebView().loadUrl("about:blank");
        // ContentCallback is called directly with an empty string, as if the backend returned
        // nothing.
        new ContentCallback(live).onDataLoaded("");
        assertEquals(HomeTabFragment.getHomeUrl(live), loaded(live));
    }

    @Test
    public void thirdPartyLoginEndsInTheFailureMessage() {
        HomeTabFragment tab = shown();
        bridge(tab).thirdPartyLogin("");
        ShadowLooper.idleMainLooper();
        // After the WeChat button is clicked, the failure shows only as a log line under the
        // HomeTabFragment tag, which ShadowLog records.
        HomeTabFragment.getLoginDialog(tab).findViewById(app.tv.core.film.home.R.id.tv_login_wechat).performClick();
        StandIns.await(() -> ShadowLog.getLogsForTag("HomeTabFragment").stream().anyMatch(l -> "第三方登录错误".equals(l.msg)));
        assertTrue(!HomeTabFragment.getLoginDialog(tab).isShowing());
    }
}
