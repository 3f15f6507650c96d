package app.speech.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import app.common.AppUrls;
import app.film.module.R;
import app.tv.adb.TvConnection;
import app.tv.client.module.film.ui.search.RecordCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.web.jsbridge.SearchJsBridge;
import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;
import com.braderio.m9ikandian.router.SpeechService;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @After
    public void disconnect() {
        // The connection is reached through getInstance, so a link left open here would carry into
        // the next test.
        TvConnection.getInstance().disconnect();
    }

    /**
     * Flattens a TV speech event to type/key/keyWord, with the keyword empty when absent; a type
     * 3, key 0 event with keyword Mamma Mia gives 3/0/Mamma Mia.
     */
    private static String event(JsonObject e) {
        return e.get("type").getAsInt() + "/" + e.get("key").getAsInt() + "/" + (e.has("keyWord") ? e.get("keyWord").getAsString() : "");
    }

    @Test
    public void voiceSearchAndVoiceRemoteReachThePageAndTheTv() {
        StandIns.connectTv();
        List<JsonObject> tv = StandIns.tvBox.state().speech;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("extra_navigate_url", AppUrls.searchPageUrl)).setup().get();

        // the page's speech start: the plugin is asked for by name
        ((SearchJsBridge) shadowOf(page.webComponent.getWebView()).getJavascriptInterface("SearchJsBridge")).speechStrat();
        page.onRequestPermissionsResult(page.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        SpeechPluginDownloader downloader = SpeechPluginDownloader.getInstance(page);
        StandIns.await(() -> downloader.pluginInfo != null);
        assertTrue(downloader.pluginInfo.getDownloadUrl().contains("/xunfei-"));
        // no native library loads here: the test tells the manager its library is loaded; the recognizer hears nothing
        downloader.listener.onLoaded();
        StandIns.await(() -> tv.size() == 1);
        TextView status = (TextView) SpeechManager.instance.searchDialog.findViewById(R.id.tv_xf_status);
        assertEquals(page.getString(R.string.speech_error), status.getText().toString());
        assertEquals("2/0/", event(tv.get(0)));

        // again: what it hears is matched, searched on the page and sent to the TV
        SpeechRecognizer.hear("我想看山间来信");
        // The retry button listens again; only the title part of the heard phrase reaches both the
        // TV and the page.
        SpeechManager.instance.searchDialog.findViewById(R.id.tv_xf_retry).performClick();
        StandIns.await(() -> tv.size() == 2);
        assertEquals("3/0/山间来信", event(tv.get(1)));
        assertEquals("speechSearch(\"山间来信\")", shadowOf(page.webComponent.getWebView()).getLastEvaluatedJavascript());

        // voice remote through the provider: a command word sends its key
        SpeechService remote = (SpeechService) ARouter.getInstance().build("/module_film/speed_service").navigation();
        remote.init(page, SpeechManager.MODE_VIDEO);
        remote.actionRecode(page, new RecordCallback(page));
        SpeechRecognizer.hear("返回");
        downloader.listener.onLoaded();
        // A command word yields two events, 4/1/ and then the back key with the word, so the list
        // grows from 2 to 4.
        StandIns.await(() -> tv.size() == 4);
        assertEquals("4/1/", event(tv.get(2)));
        assertEquals("0/" + SpeechManager.KEY_BACK + "/返回", event(tv.get(3)));
        remote.destoryView(page);

        // the voice remote again: a search phrase hands the page only the title, Latin letters and spaces kept
        SpeechRecognizer.hear("我想看Mamma Mia");
        remote.init(page, SpeechManager.MODE_VIDEO);
        remote.actionRecode(page, new RecordCallback(page));
        downloader.listener.onLoaded();
        // A search phrase through the remote adds one event, taking the list from 4 to 5.
        StandIns.await(() -> tv.size() == 5);
        assertEquals("speechSearch(\"Mamma Mia\")", shadowOf(page.webComponent.getWebView()).getLastEvaluatedJavascript());
        assertEquals("3/0/Mamma Mia", event(tv.get(4)));
        remote.destoryView(page);
    }
}
