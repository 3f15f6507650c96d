package app.push.notify;

import app.common.ToastUtil;
import app.common.DownloadController;

import com.braderio.m9ikandian.base.dialog.ComDialog;

public class DownloadPromptListener implements ComDialog.ComDialogListener {
    public final PushReceiver receiver;

    public DownloadPromptListener(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConfirm() {
        ToastUtil.show(PushReceiver.getContext(receiver), "正火速下载中，请稍后！");
        DownloadController.getInstance(PushReceiver.getContext(receiver)).startFastDownload();
    }

    @Override
    public void onCancel() {
    }
}
