/*
 * Checks four web-based film screens by driving them the way their pages would. open starts a
 * screen with an extra_navigate_url. loaded reads the last URL its WebView loaded through the
 * Robolectric shadow. bridge fetches the FilmJsBridge registered under WebComponent.JS_BRIDGE_NAME
 * so a test can call it as page script does. start runs StandIns.start before each test, and
 * logOut clears the AppConfig.loginToken that a bridge login sets.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.common.AppConfig;
import app.common.AppUrls;
import app.common.UrlUtils;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.dialog.ShareSelectDialog;
import com.braderio.m9ikandian.module.controller.activity.NewControlActivity;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FilmPagesTest {

    @Before
    public void start() {
        StandIns.start();
    }

    @After
    public void logOut() {
        AppConfig.loginToken = null;
    }

    /**
     * Builds the screen through create, start and resume with the URL extra; the type parameter
     * lets each test get its own activity class back.
     */
    static <T extends android.app.Activity> T open(Class<T> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_navigate_url", url);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String loaded(WebComponent web) {
        // Reports only the last loadUrl, so it changes after any later load in the same WebView.
        return shadowOf(web.getWebView()).getLastLoadedUrl();
    }

    static FilmJsBridge bridge(WebComponent web) {
        // The cast fails if the screen registered a bridge of another type under that name.
        return (FilmJsBridge) shadowOf(web.getWebView()).getJavascriptInterface(WebComponent.JS_BRIDGE_NAME);
    }

    @Test
    public void reservationsPageTakesTheLoginTheBridgeReports() {
        // Built without a URL extra: the screen picks the order page itself.
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class).setup().get();
        // buildUrl with true appends a query, which the next assert confirms starts with "?".
        assertEquals(UrlUtils.buildUrl(AppUrls.orderPageUrl, true), loaded(reserve.webComponent));
        assertTrue(loaded(reserve.webComponent).startsWith(AppUrls.orderPageUrl + "?"));
        // The page's login report is stored in AppConfig.loginToken; logOut clears it after the
        // test.
        bridge(reserve.webComponent).loginSuccess("tk-reserve");
        assertEquals("tk-reserve", AppConfig.loginToken);

        // a link of the backend loads in the page; another site's goes to the browser, away from the bridge
        android.webkit.WebViewClient links = shadowOf(reserve.webComponent.getWebView()).getWebViewClient();
        // false means the WebView loads the link itself; true means the client took it, here by
        // starting the browser intent checked below.
        assertFalse(links.shouldOverrideUrlLoading(reserve.webComponent.getWebView(), AppUrls.orderPageUrl + "?page=2"));
        String other = "https://example.org/login";
        assertTrue(links.shouldOverrideUrlLoading(reserve.webComponent.getWebView(), other));
        Intent browser = shadowOf(reserve).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
    }

    @Test
    public void synopsisWithoutTvOpensTheFindAndConnectPopup() {
        String page = AppUrls.uiPath + "/newPage/tv/summary.html?videoId=1001";
        MovieSummaryActivity summary = open(MovieSummaryActivity.class, page);
        assertEquals(page, loaded(summary.webComponent));
        // the page asks to start a TV app while no TV is linked
        bridge(summary.webComponent).startup("{\"id\":\"7\",\"name\":\"player\",\"pageName\":\"com.tv.player\"}");
        // Advances the main looper 300 ms so work the bridge posted has run before the popup is
        // checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(summary.popupHelper.isShowing());
    }

    @Test
    public void hotArticleShowsItsSourceAndSharesWhatThePageSent() throws Exception {
        // The title is URL-encoded twice, and the screen shows it fully decoded.
        String page = "/page/hot/article.html?id=5&name=" + URLEncoder.encode(URLEncoder.encode("今日影讯", "utf-8"), "utf-8");
        HotDetailActivity hot = open(HotDetailActivity.class, page);
        assertEquals("今日影讯", hot.titleView.getText().toString());
        assertEquals(UrlUtils.buildUrl(page), loaded(hot.webComponent));
        FilmJsBridge bridge = bridge(hot.webComponent);
        // The share info goes in as URL-encoded JSON; share then opens the ShareSelectDialog.
        bridge.sendShareMessage(URLEncoder.encode("{\"title\":\"今日影讯\",\"info\":\"新片\",\"imgUrl\":\"\"}", "utf-8"));
        bridge.share();
        // Commits the pending dialog transaction so the lookup by its empty tag finds it.
        hot.getSupportFragmentManager().executePendingTransactions();
        assertTrue(hot.getSupportFragmentManager().findFragmentByTag("") instanceof ShareSelectDialog);
    }

    @Test
    public void pastEpisodesLoadTheirPageAndOpenTheRemote() throws Exception {
        String page = AppUrls.uiPath + "/page/lookBack/list.html?id=9";
        LookBackActivity back = open(LookBackActivity.class, page);
        assertEquals(UrlUtils.buildUrl(page), loaded(back.webComponent));
        back.findViewById(com.app.shared.module.film.R.id.iv_show_ctrl_look_back_ac).performClick();
        // Lets the click's navigation run so the started activity is recorded.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewControlActivity.class.getName(), opened.getComponent().getClassName());
    }
}
