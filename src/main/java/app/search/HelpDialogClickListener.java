package app.search;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.base.dialog.ComDialog;

/**
 * The buttons of the popup's "open the app on the TV" dialog: OK only closes it, Help opens the
 * connection help page.
 */
public class HelpDialogClickListener implements ComDialog.OnClickListener {
    public final ControlSearchPop popup;

    public HelpDialogClickListener(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
        ARouter.getInstance().build("/lib_connect/conn_help").navigation();
    }
}
