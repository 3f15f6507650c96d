package app.search;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * A click on the popup's "see the help" line (shown when the TV side could not be started) opens
 * the connection help page.
 */
public class HelpTextClickListener implements View.OnClickListener {
    public final ControlSearchPop.ServerStateReceiver receiver;

    public HelpTextClickListener(ControlSearchPop.ServerStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        ARouter.getInstance().build("/lib_connect/conn_help").navigation();
    }
}
