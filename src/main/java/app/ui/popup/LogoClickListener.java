/*
 * Click listener for the floating download view's icon that shows a fixed toast message using the
 * view's host context.
 */
package app.ui.popup;

import android.view.View;

import app.common.ToastUtil;

public class LogoClickListener implements View.OnClickListener {
    public final FloatingDownloadView floatingView;

    public LogoClickListener(FloatingDownloadView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast(FloatingDownloadView.getHostContext(floatingView), "sdfasdfasdfasfasdfasfasd");
    }
}
