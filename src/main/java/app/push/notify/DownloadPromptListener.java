/*
 * Button callbacks for the prompt dialog that PushReceiver shows for update tips. Only the left
 * button does anything: it shows a toast, then starts a fast download, both through the receiver's
 * stored context.
 */
package app.push.notify;

import app.common.ToastUtil;
import app.common.DownloadController;

import com.braderio.m9ikandian.base.dialog.ComDialog;

public class DownloadPromptListener implements ComDialog.OnClickListener {
    public final PushReceiver receiver;

    public DownloadPromptListener(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onLeft() {
        ToastUtil.show(PushReceiver.getContext(receiver), "正火速下载中，请稍后！");
        DownloadController.getInstance(PushReceiver.getContext(receiver)).startFastDownload();
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
    }
}
