/*
 * Click listener that calls RecentAppStore.openDownload on the current activity with the dialog's
 * stored progress and then dismisses the DownloadNotifyDialog, which also unregisters it from
 * packet updates.
 */
package app.ui.popup;

import android.view.View;

import app.common.AppContext;
import app.tv.adb.RecentAppStore;

public class DownloadCancelListener implements View.OnClickListener {
    public final DownloadNotifyDialog dialog;

    public DownloadCancelListener(DownloadNotifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RecentAppStore.getInstance().openDownload(AppContext.getInstance().getActivity(), DownloadNotifyDialog.getProgress(dialog), null);
        dialog.dismiss();
    }
}
