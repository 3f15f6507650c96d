package app.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.tv.adb.RecentAppStore;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.model.connect.packet.requst.UpdateOtherAppReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tvbox.TvBoxState;

/** No first-commit code shows the popup yet: the test shows it as its getInstance/show are made for. */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotifyDialogTest {

    private static final String PKG = "com.example.newtv";

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
        TvBoxState tv = StandIns.tvBox.state();
        synchronized (tv) {
            tv.installed.remove(PKG);
            tv.files.keySet().removeIf(path -> path.contains(PKG));
        }
    }

    @Test
    public void followsTheTvDownloadUntilItIsDone() {
        StandIns.connectTv();
        RecentAppStore.RecentAppInfo app = new RecentAppStore.RecentAppInfo();
        app.setAppName("New TV");
        app.setPackName(PKG);
        RecentAppStore.getInstance().add(app);
        DownloadNotifyDialog dialog = DownloadNotifyDialog.getInstance(0);
        dialog.show(0);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // what the film page's install asks of the TV (FilmJsBridge.updateOtherApp)
        UpdateOtherAppReq req = new UpdateOtherAppReq();
        req.packageName = PKG;
        req.appName = "New TV";
        req.versionCode = 1;
        req.downloadUrl = "http://127.0.0.1/newtv.apk";
        TvConnection.getInstance().sendPacket(req);

        // The bar reaches 75 before the dialog closes, and mProgress still holds that value
        // afterwards.
        StandIns.await(() -> dialog.progressBar.getProgress() == 75);
        StandIns.await(() -> !dialog.isShowing());
        assertEquals(75, dialog.mProgress);
    }
}
