package app.crashlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.common.AppUrls;
import app.common.StorageDirs;
import app.media.util.Base64Util;

import com.braderio.m9ikandian.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void usageRecordAndLogsReachTheBackendAndTheResultFilesGo() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // the last run ended without onDestroy, and an update left its app info
        prefs.edit().putString("tempuseRecord", Base64Util.encode("{\"startTime\":1}".getBytes()) + "\n")
                .putString("UPDATE_APP_INFO", "{\"versionCode\":2,\"times\":[]}").commit();
        File record = new File(StorageDirs.getRecordDir(app), "record_result.txt");
        // a new process's reporter: the main screen of an earlier test has saved its record once already
        CrashReporter.INSTANCE = null;
        CrashReporter reporter = CrashReporter.getInstance();
        int crashes = StandIns.backend.reports("crash").size();
        int appInfos = StandIns.backend.reports("appInfo").size();

        // as MainActivity.onResume, then onPause
        reporter.uploadAppInfo();
        reporter.saveTempRecord();
        assertTrue(record.length() > 0);
        assertEquals("", prefs.getString("UPDATE_APP_INFO", null));
        reporter.uploadCrashReport();
        long sent = prefs.getLong("RECORD_TIMER", 0);
        assertTrue(sent > 0);

        StandIns.await(() -> StandIns.backend.reports("crash").size() == crashes + 1 && !record.exists());
        assertEquals(appInfos + 1, StandIns.backend.reports("appInfo").size());
        // whole RSA blocks of the 1024-bit key, 128 bytes each
        assertEquals(0, StandIns.backend.reports("crash").get(crashes).get("bytes").getAsInt() % 128);

        // within a day and under 2 MB: nothing is sent
        reporter.uploadCrashReport();
        assertEquals(sent, prefs.getLong("RECORD_TIMER", 0));

        // backend down: the failed upload still removes the result files, and the app runs on
        String url = AppUrls.baseUrl;
        try (ServerSocket closed = new ServerSocket(0)) {
            AppUrls.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            File fatal = new File(StorageDirs.getFatalDir(app), "fatal_result.txt");
            try (FileWriter w = new FileWriter(fatal)) {
                w.write("java.lang.IllegalStateException\n");
            }
            prefs.edit().putString("UPDATE_APP_INFO", "{\"times\":[]}").putLong("RECORD_TIMER", 0).commit();
            reporter.uploadAppInfo();
            reporter.uploadCrashReport();
            StandIns.await(() -> !fatal.exists());
            assertFalse(prefs.getLong("RECORD_TIMER", 0) == 0);
        } finally {
            AppUrls.baseUrl = url;
        }
    }
}
