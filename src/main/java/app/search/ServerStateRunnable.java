package app.search;

import android.content.Intent;

/**
 * On the main thread: hands a state of the TV side's service to every screen that shows it (the
 * popup's own receiver among them) as the server-state broadcast.
 */
public class ServerStateRunnable implements Runnable {
    public final ControlSearchPop popup;
    public final int state;

    public ServerStateRunnable(ControlSearchPop popup, int state) {
        this.popup = popup;
        this.state = state;
    }

    @Override
    public void run() {
        Intent intent = new Intent(ControlSearchPop.ACTION_SERVER_CONN_STATE);
        intent.setPackage(popup.mContext.getPackageName());
        intent.putExtra(ControlSearchPop.EXTRA_SERVER_STATE, state);
        popup.mContext.sendBroadcast(intent);
    }
}
