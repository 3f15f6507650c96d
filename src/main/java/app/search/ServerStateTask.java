package app.search;

import app.tv.adb.TvConnection;

/**
 * After the TV side's service changed state: waits for the TV link to come up, and if it has not
 * within WAIT_MS, has the popup offer the help (SERVER_HELP). Interrupting the thread ends the wait
 * with nothing said.
 */
public class ServerStateTask implements Runnable {
    public static final long WAIT_MS = 15000;
    public static final long POLL_MS = 200;

    public final ControlSearchPop popup;

    public ServerStateTask(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!TvConnection.getInstance().isConnected()) {
            if (System.currentTimeMillis() > end) {
                popup.mHandler.post(new ServerStateRunnable(popup, ControlSearchPop.SERVER_HELP));
                return;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
