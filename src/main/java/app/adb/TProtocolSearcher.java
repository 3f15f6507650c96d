package app.adb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.SearchConfig;

import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.ITvProtocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Protocol type 2: the TV's adb daemon over the network (port SearchConfig.adbPort, 5555). The
 * search only asks whether adb answers on the host; the actions sign in (the TV may ask its user
 * to allow this phone) and run adb services: a screenshot (screencap), opening the app's TV side
 * (monkey), installing it (package install) and checking that it is installed (pm path).
 * Screenshot progress goes out as the broadcasts TvToolsActivity listens to.
 */
public class TProtocolSearcher extends ITvProtocol {

    public static final String TAG = "TProtocolSearcher";
    public static final int PROTOCOL_TYPE = 2;

    public static final String ACTION_SCREENSHOTS_START = "action_screenshots_start";
    public static final String ACTION_SCREENSHOTS_COMPLETE = "action_screenshots_complete";
    public static final String EXTRA_SCREENSHOTS_URL = "extra_screenshots_url";
    public static final String ACTION_ADB_CONNECT_STATUS = "action_adb_connect_status";
    public static final String EXTRA_ADB_CONNECT_STATUS = "extra_adb_connect_status";

    /** How long the TV's user has to allow this phone. */
    public static final int ALLOW_WAIT_MILLIS = 30000;

    public final String ip;
    private AdbConnection connection;
    /** The TV side's package file pushTvApk installs; set by whoever fetched it. */
    private File apkFile;

    public TProtocolSearcher(String ip) {
        super(PROTOCOL_TYPE);
        this.ip = ip;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    @Override
    public void searchProtocol(BoxInfo box, String ip, String mac) {
        AdbConnection probe = new AdbConnection(ip, SearchConfig.adbPort);
        AdbConnection.Message answer = probe.hello(2000);
        probe.close();
        if (answer != null && mOnProtocolReceiver != null) {
            Log.i(TAG, "adb answers on " + ip);
            mOnProtocolReceiver.protocolReceive(getProtocolType(), box, ip, mac, this);
        }
    }

    /** The signed-in link, made on first use; null when the TV refuses or does not answer. */
    private synchronized AdbConnection link() {
        if (connection == null) {
            AdbConnection c = new AdbConnection(ip, SearchConfig.adbPort);
            boolean ok = c.connect(context(), ALLOW_WAIT_MILLIS);
            broadcast(new Intent(ACTION_ADB_CONNECT_STATUS).putExtra(EXTRA_ADB_CONNECT_STATUS, ok));
            if (ok) {
                connection = c;
            }
        }
        return connection;
    }

    private synchronized String adb(String service, InputStream input) throws IOException {
        AdbConnection c = link();
        if (c == null) {
            throw new IOException("adb refused by " + ip);
        }
        try {
            return new String(c.run(service, input), Charset.forName("UTF-8"));
        } catch (IOException e) {
            disconnect();
            throw e;
        }
    }

    @Override
    public synchronized void disconnect() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    /** Tells callBack whether the app's TV side is installed on the TV (in the background). */
    @Override
    public boolean checkServer(final CheckTvServerCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    String path = adb("shell:pm path " + DeviceConfig.PACKAGE_NAME, null);
                    result = path.trim().startsWith("package:") ? RESULT_CHECK_EXIST : RESULT_CHECK_DNOT_EXIST;
                } catch (java.net.SocketTimeoutException e) {
                    result = RESULT_CHECK_TIME_OUT;
                } catch (IOException e) {
                    result = RESULT_CHECK_FAIL;
                }
                if (callBack != null) {
                    callBack.checkResult(result);
                }
            }
        }, TAG + "-check").start();
        return true;
    }

    /** Installs the TV side's package file (setApkFile) on the TV, in the background. */
    @Override
    public void pushTvApk() {
        final File apk = apkFile;
        if (apk == null || !apk.isFile()) {
            Log.w(TAG, "pushTvApk: no package file to install");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream input = new FileInputStream(apk)) {
                    Log.i(TAG, "install: " + adb("exec:cmd package install -S " + apk.length(), input).trim());
                } catch (IOException e) {
                    Log.w(TAG, "pushTvApk: " + e);
                }
            }
        }, TAG + "-install").start();
    }

    @Override
    public void controlTv(int action) {
        if (action == PROTOCOL_ACTION_SCREENSHOTS) {
            otherAction(action, null);
        } else if (action == PROTOCOL_ACTION_INSTALL) {
            pushTvApk();
        } else if (action == PROTOCOL_ACTION_OPEN) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adb("shell:monkey -p " + DeviceConfig.PACKAGE_NAME + " -c android.intent.category.LAUNCHER 1", null);
                    } catch (IOException e) {
                        Log.w(TAG, "open: " + e);
                    }
                }
            }, TAG + "-open").start();
        }
    }

    /**
     * PROTOCOL_ACTION_SCREENSHOTS: takes a screenshot of the TV into the app's cache and
     * broadcasts its file address (empty when it failed). Other actions go to controlTv.
     */
    @Override
    public boolean otherAction(int action, Object extra) {
        if (action != PROTOCOL_ACTION_SCREENSHOTS) {
            controlTv(action);
            return true;
        }
        broadcast(new Intent(ACTION_SCREENSHOTS_START));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "";
                try {
                    AdbConnection c = link();
                    if (c != null) {
                        byte[] png;
                        synchronized (TProtocolSearcher.this) {
                            png = c.run("exec:screencap -p", null);
                        }
                        File dir = new File(context().getCacheDir(), "screenshots");
                        dir.mkdirs();
                        File file = new File(dir, "tv_" + System.currentTimeMillis() + ".png");
                        try (OutputStream output = new FileOutputStream(file)) {
                            output.write(png);
                        }
                        url = file.getAbsolutePath();
                    }
                } catch (IOException e) {
                    Log.w(TAG, "screenshot: " + e);
                    disconnect();
                }
                broadcast(new Intent(ACTION_SCREENSHOTS_COMPLETE).putExtra(EXTRA_SCREENSHOTS_URL, url));
            }
        }, TAG + "-screenshot").start();
        return true;
    }

    private static Context context() {
        return AppContext.mContext;
    }

    private static void broadcast(Intent intent) {
        Context context = context();
        if (context != null) {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
