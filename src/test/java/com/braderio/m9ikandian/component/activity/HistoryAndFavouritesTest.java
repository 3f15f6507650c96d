/*
 * Exercises the play-history and favourites screens end to end. page() calls the backend over HTTP
 * as the page script would, screens are opened with the url, URL_NO_TOKEN and from extras, and
 * load() waits until the screen's offline copy in DbHelper changes. Each test then deletes an
 * entry through the backend, goes offline and checks that the kept copy reaches the page through a
 * javascript: URL once progress reaches 100. Finally it goes online again to see that the fresh
 * list lacks the deleted entry. @Before saves TOKEN and @After clears it, so every request in a
 * test runs as one logged-in user.
 */
package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import app.common.AppUrls;
import app.common.DeviceInfo;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.CollectionDBInfo;
import com.braderio.m9ikandian.base.entity.PlayRecordDBInfo;
import com.braderio.m9ikandian.db.DbHelper;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndFavouritesTest {

    /**
     * Used both in the saved login and in every URL built here, so the backend and the screens see
     * the same user.
     */
    private static final String TOKEN = "tok-0001-demo";

    @Before
    public void start() {
        StandIns.start();
        StandIns.wifiOn();
        DeviceInfo.saveToken(RuntimeEnvironment.getApplication(), TOKEN);
    }

    @After
    public void logOut() {
        // Clearing the saved token after each test keeps the next test from starting logged in.
        DeviceInfo.saveToken(RuntimeEnvironment.getApplication(), "");
    }

    /** What the page's script asks of the backend (its own HTTP request). */
    private static String page(String action) throws Exception {
        // The action already carries its own query, so the token is joined with & rather than ?;
        // "playRecord/delete.action?recordId=7" becomes uiPath +
        // "/action/playRecord/delete.action?recordId=7&userToken=" + TOKEN.
        Request request = new Request.Builder().url(AppUrls.uiPath + "/action/" + action + "&userToken=" + TOKEN).build();
        // try-with-resources closes the response after body().string() has read the whole reply
        // into one string.
        try (okhttp3.Response reply = new OkHttpClient().newCall(request).execute()) {
            return reply.body().string();
        }
    }

    private static <T extends Activity> T open(Class<T> screen, String page) {
        // url carries the token for loading, while URL_NO_TOKEN holds the bare page address; from
        // is set to normalChange.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("url", page + "?userToken=" + TOKEN).putExtra("URL_NO_TOKEN", page).putExtra("from", "normalChange");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen online, waits until its offline copy holds want, and returns it. */
    private static <T extends Activity> T load(Class<T> screen, String page, Supplier<String> cache, String want) {
        // The copy is read before the screen opens, so a copy left by an earlier load cannot end
        // the wait: it must change, and when want is non-null it must also contain want.
        String before = cache.get();
        T shown = open(screen, page);
        StandIns.await(() -> cache.get() != null && !cache.get().equals(before) && (want == null || cache.get().contains(want)));
        return shown;
    }

    private static WebView web(Activity screen) {
        return screen.findViewById(com.braderio.m9ikandian.R.id.web);
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity service report no network for
        // the screens opened afterwards.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static void assertOpensDetail(Activity screen, String link) {
        WebView web = web(screen);
        // shouldOverrideUrlLoading must return true, and the screen must then have started
        // MovieDetailActivity with the link unchanged in extra_navigate_url.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("extra_navigate_url"));
    }

    @Test
    public void historyLoadsCachesDeletesAndOpensDetail() throws Exception {
        // Two plays are recorded through the backend first, so the history the screen loads holds
        // these entries.
        page("mobile/play/addplay.action?id=1003&vType=tv");
        page("mobile/play/addplay.action?id=1001&vType=movie");
        String record = AppUrls.uiPath + "/page/my/record.html";
        // Reads the offline copy kept under the key cache_playrecord, or null before any copy
        // exists.
        Supplier<String> cache = () -> {
            PlayRecordDBInfo c = DbHelper.getInstance(RuntimeEnvironment.getApplication()).getPlayRecord("cache_playrecord");
            return c == null ? null : c.getmPlayRecordData();
        };
        PlayRecordActivity history = load(PlayRecordActivity.class, record, cache, "山间来信");
        assertEquals(record + "?userToken=" + TOKEN, shadowOf(web(history)).getLastLoadedUrl());
        assertOpensDetail(history, AppUrls.uiPath + "/page/film/VideoDetails.html?videoId=1003&nextPage=1");

        // the page deletes 山间来信 through the backend and tells the screen
        JsonObject gone = JsonParser.parseString(cache.get()).getAsJsonObject().getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals("山间来信", gone.get("name").getAsString());
        assertTrue(page("playRecord/delete.action?recordId=" + gone.get("recordId").getAsString()).contains("\"deleted\":1"));
        ((JitvAppClass) shadowOf(web(history)).getJavascriptInterface("JitvAppClass")).deleteRecordResult("");

        // offline: the copy kept goes to the page once it has loaded
        offline();
        PlayRecordActivity cached = open(PlayRecordActivity.class, record);
        WebView web = web(cached);
        // While offline, the screen must keep its no-access view hidden.
        assertEquals(android.view.View.GONE, cached.findViewById(com.braderio.m9ikandian.R.id.network_no_access).getVisibility());
        // Reporting progress 100 by hand is what makes the screen hand the kept copy, which still
        // holds 山间来信, to getRecordByCache through a javascript: URL.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript: getRecordByCache({"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("山间来信"));

        // online again: the backend's list no longer has it
        StandIns.wifiOn();
        // Waiting for a copy that holds 海港灯火 ensures the fresh backend list has replaced the old
        // copy before 山间来信 is checked as gone.
        load(PlayRecordActivity.class, record, cache, "海港灯火");
        assertFalse(cache.get().contains("山间来信"));
    }

    @Test
    public void favouritesLoadCacheDeleteAndOpenDetail() throws Exception {
        String favourites = AppUrls.uiPath + "/page/my/favorite.html";
        Supplier<String> cache = () -> {
            // The collection key here and the appointment key below are CollectDramaActivity's own
            // constants, so the test reads the same rows the screen writes.
            CollectionDBInfo c = DbHelper.getInstance(RuntimeEnvironment.getApplication()).getCollection(CollectDramaActivity.COLLECTION_CACHE_KEY);
            return c == null ? null : c.getmCollectionData();
        };
        CollectDramaActivity collected = load(CollectDramaActivity.class, favourites, cache, "山间来信");
        // The appointment copy is written apart from the favourites copy, so it is awaited on its
        // own before it is checked for 星河列车.
        StandIns.await(() -> DbHelper.getInstance(RuntimeEnvironment.getApplication()).getAppointment(CollectDramaActivity.APPOINTMENT_CACHE_KEY) != null);
        assertTrue(DbHelper.getInstance(RuntimeEnvironment.getApplication()).getAppointment(CollectDramaActivity.APPOINTMENT_CACHE_KEY).getmAppointmentData().contains("星河列车"));
        assertOpensDetail(collected, AppUrls.uiPath + "/page/film/VideoDetails.html?videoId=1001");

        // the page removes 山间来信 from the favourites through the backend
        String collectId = null;
        // The collectId is found by item id 1003 rather than by position; if no entry matches,
        // collectId stays null and the text "null" is sent in the delete call.
        for (com.google.gson.JsonElement e : JsonParser.parseString(cache.get()).getAsJsonObject().getAsJsonArray("list")) {
            if ("1003".equals(e.getAsJsonObject().get("id").getAsString())) collectId = e.getAsJsonObject().get("collectId").getAsString();
        }
        assertTrue(page("collect/delete.action?collectId=" + collectId).contains("\"deleted\":1"));

        offline();
        CollectDramaActivity cached = open(CollectDramaActivity.class, favourites);
        WebView web = web(cached);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript: getCollect_movieByCache({"));

        StandIns.wifiOn();
        // want is null here, so any change of the copy ends the wait; the next two checks then
        // read the fresh list.
        load(CollectDramaActivity.class, favourites, cache, null);
        assertTrue(cache.get().contains("海港灯火"));
        assertFalse(cache.get().contains("山间来信"));
    }
}
