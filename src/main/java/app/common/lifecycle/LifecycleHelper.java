package app.common.lifecycle;

import android.app.Activity;
import android.view.WindowManager;

import app.tv.adb.conn.PlayerListener;
import app.tv.adb.TvConnection;
import app.ui.popup.FloatingDownloadView;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.response.DownloadStatusResp;

/**
 * Ties the floating download badge to a screen's life: while attached, the TV's reports of
 * downloading an app (ctrl 15) show the badge over the screen with the progress; a finished or
 * failed download, pause() and release() take it away.
 */
public class LifecycleHelper implements PlayerListener {

    private FloatingDownloadView floatingView;

    public static LifecycleHelper newInstance() {
        return new LifecycleHelper();
    }

    public void attach(Activity activity, WindowManager windowManager) {
        floatingView = new FloatingDownloadView(activity);
        floatingView.windowManager = windowManager;
        TvConnection.getInstance().addPacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (floatingView == null || packet.getCtrlType() != PacketFactory.RESPONSE_DOWNLOAD) {
            return;
        }
        DownloadStatusResp resp = (DownloadStatusResp) packet;
        if (resp.status == DownloadStatusResp.STATUS_DOWNLOAD_COMPLETE
                || resp.status == DownloadStatusResp.STATUS_DOWNLOAD_FAILED) {
            floatingView.dismiss();
        } else {
            floatingView.progressBar.setProgress(resp.progress);
            floatingView.show();
        }
    }

    public void pause() {
        if (floatingView != null) {
            floatingView.dismiss();
        }
    }

    public void release() {
        TvConnection.getInstance().removePacketListener(this);
        pause();
        floatingView = null;
    }
}
