/*
 * Shows a small dialog with the current recent app's icon and a 0 to 100 download progress bar,
 * and keeps the bar in step with download status packets from the TV connection. show loads the
 * icon and registers the dialog as a packet listener, and dismiss unregisters it, so packets reach
 * it only while shown. Packets for the current package with status 1 update the progress, and
 * status 2 or 3 closes the dialog. Tapping the icon or calling resumeDownload reopens the download
 * through RecentAppStore with the stored progress and closes the dialog. getInstance hands out one
 * shared instance.
 */
package app.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.common.AppContext;
import app.common.dialog.BaseDialog;
import app.tv.adb.R;
import app.tv.adb.RecentAppStore;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.response.DownloadStatusResp;

public class DownloadNotifyDialog extends BaseDialog implements PlayerListener {
    public ImageView logoView;
    public ProgressBar progressBar;
    /**
     * Last known progress, stored before the view exists so createContentView can apply it.
     */
    public int mProgress;
    public static DownloadNotifyDialog mInstance;

    /**
     * The progress argument counts only when the dialog is first created; later calls ignore it
     * and return the existing dialog, and show(int) is what updates the bar.
     */
    public static DownloadNotifyDialog getInstance(int progress) {
        if (mInstance == null) {
            mInstance = new DownloadNotifyDialog(AppContext.mContext, progress);
        }
        return mInstance;
    }

    public DownloadNotifyDialog(Context context, int progress) {
        super(context);
        mProgress = progress;
    }

    public static int getProgress(DownloadNotifyDialog dialog) {
        return dialog.mProgress;
    }

    @Override
    public View createContentView(Context context) {
        View view=LayoutInflater.from(context).inflate(R.layout.notification_download,null);
        logoView=(ImageView)view.findViewById(R.id.iv_logo_download_notification);
        progressBar=(ProgressBar)view.findViewById(R.id.pb_progress_download_notification);
        // Progress values are percentages, so the bar's maximum is 100.
        progressBar.setMax(100);
        progressBar.setProgress(mProgress);
        logoView.setOnClickListener(new DownloadCancelListener(this));
        return view;
    }

    public void resumeDownload() {
        // Progress above 96 counts as nearly done, so nothing is reopened and the dialog stays
        // open. Example: 97 returns here, while 96 reopens the download and dismisses.
        if (mProgress > 96) {
            return;
        }
        RecentAppStore.getInstance().openDownload(AppContext.getInstance().getActivity(), mProgress, null);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Unregistering first stops status packets from reaching a hidden dialog.
        TvConnection.getInstance().removePacketListener(this);
        super.dismiss();
    }

    public void setProgress(int progress) {
        // Before createContentView has run there is no bar, and the value is dropped without being
        // stored, so mProgress keeps its old value.
        if (progressBar == null) {
            return;
        }
        mProgress = progress;
        progressBar.setProgress(mProgress);
    }

    public void show(int progress) {
        setProgress(progress);
        show();
    }

    @Override
    public WindowManager.LayoutParams buildLayoutParams(WindowManager.LayoutParams params) {
        return null;
    }

    @Override
    public void show() {
        super.show();
        // logoView exists only after createContentView; when it is null the icon step is skipped,
        // but the listener is still registered below.
        if (logoView != null) {
            RecentAppStore.RecentAppInfo recentApp = RecentAppStore.getInstance().getCurrentApp();
            if (recentApp != null && recentApp.getIconUrl() != null) {
                // Loads the icon as a bitmap into the logo view, skipping the memory cache but
                // caching on disk, with no animation.
                Glide.with(mContext)
                        .load(RecentAppStore.getInstance().getCurrentApp().getIconUrl())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(logoView);
            } else {
                logoView.setImageResource(R.mipmap.ic_launcher);
            }
        }
        // Registered on every show and removed by dismiss.
        TvConnection.getInstance().addPacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // 15 is the download status packet
        if (packet.getCtrlType() == PacketFactory.RESPONSE_DOWNLOAD) {
            DownloadStatusResp resp = (DownloadStatusResp) packet;
            // Status 0 and unknown values are ignored; 1, 2 and 3 act only when the packet's
            // package is the current one in RecentAppStore.
            switch (resp.status) {
                case 0:
                    break;
                case 1:
                    // A progress packet that arrives before the view exists is ignored entirely,
                    // and mProgress is not updated either.
                    if (progressBar != null) {
                        if (!RecentAppStore.getInstance().isCurrentPackage(resp.packageName)) {
                            break;
                        }
                        mProgress = resp.progress;
                        progressBar.setProgress(mProgress);
                    }
                    break;
                // Statuses 2 and 3 both close the dialog, which also removes it as a packet
                // listener.
                case 2:
                    if (!RecentAppStore.getInstance().isCurrentPackage(resp.packageName)) {
                        break;
                    }
                    dismiss();
                    break;
                case 3:
                    if (!RecentAppStore.getInstance().isCurrentPackage(resp.packageName)) {
                        break;
                    }
                    dismiss();
                    break;
                default:
            }
        }
    }
}
