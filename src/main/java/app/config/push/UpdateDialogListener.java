package app.config.push;

import app.common.DownloadController;
import app.common.ToastUtil;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.component.service.MyIntentService;

/**
 * The update-tips dialog's buttons: "现在去" (the left, positive one) starts downloading the new
 * version; cancelling does nothing. The newer form of DownloadPromptListener.
 */
public class UpdateDialogListener implements ComDialog.OnClickListener {
    public final MyIntentService service;

    public UpdateDialogListener(MyIntentService service) {
        this.service = service;
    }

    @Override
    public void onLeft() {
        ToastUtil.show(MyIntentService.getServiceContext(service), "正火速下载中，请稍后！");
        DownloadController.getInstance(MyIntentService.getServiceContext(service)).startFastDownload();
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
    }
}
