package app.base.update;

import app.common.AppContext;
import app.common.DownloadController;

/**
 * Whether the app's update is being downloaded (DownloadController's download).
 */
public class UpdateState {

    public static boolean isDownloading() {
        return DownloadController.getInstance(AppContext.mContext).downloading;
    }
}
