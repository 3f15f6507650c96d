package app.tv.adb.thread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.common.SearchConfig;
import app.tv.adb.ConnectionManager;
import app.tv.adb.TvConnection;

/**
 * Opens the TV link to one address and waits for the TV's answer to the log-in, then tells the
 * callback on the main thread whether the link is up. The port is the one the TV last announced,
 * or the control port of the settings when none was heard. A link that is already up to that
 * address is kept and reported at once. An interrupted thread reports nothing.
 */
public class ConnectThread extends Thread {

    public static final String TAG = "ConnectThread";
    /** How long the link may take to come up: the socket's connect and the log-in's answer. */
    public static final long WAIT_MS = TvConnection.CONNECT_TIMEOUT + TvConnection.LOGIN_TIMEOUT;
    public static final long POLL_MS = 50;

    public interface Callback {
        void onConnectResult(String ip, boolean connected);
    }

    private final String ip;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConnectThread(String ip, Callback callback) {
        super("ConnectThread-" + ip);
        this.ip = ip;
        this.callback = callback;
    }

    @Override
    public void run() {
        TvConnection connection = TvConnection.getInstance();
        int port = ConnectionManager.serverPort > 0 ? ConnectionManager.serverPort : SearchConfig.controlPort;
        connection.connect(ip, port, Build.MODEL);
        long end = System.currentTimeMillis() + WAIT_MS;
        boolean connected = false;
        while (true) {
            if (!TextUtils.equals(ip, connection.getIp())) {
                // the link ended (refused, broken) or went to another address
                break;
            }
            if (connection.isConnected()) {
                connected = true;
                break;
            }
            if (System.currentTimeMillis() > end) {
                break;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
        Log.i(TAG, ip + ":" + port + (connected ? " connected" : " not connected"));
        final boolean result = connected;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConnectResult(ip, result);
                }
            }
        });
    }
}
