package app.adb;

import android.util.Log;

import app.common.SearchConfig;

import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.ITvProtocol;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Protocol type 1: the app's own TV side, reached on its packet-link port
 * (SearchConfig.controlPort). Found when that port takes a connection; the TV side is then
 * installed and running, so there is nothing to install or open, and screenshots go over the
 * link itself (ScrenShotReq), not through this connector.
 */
public class WProtocolSearcher extends ITvProtocol {

    public static final String TAG = "WProtocolSearcher";
    public static final int PROTOCOL_TYPE = 1;
    public static final int CONNECT_TIMEOUT = 2000;

    public final String ip;

    public WProtocolSearcher(String ip) {
        super(PROTOCOL_TYPE);
        this.ip = ip;
    }

    /** RESULT_CHECK_EXIST when the link port takes a connection, else why not. */
    private int probe(String host) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, SearchConfig.controlPort), CONNECT_TIMEOUT);
            return RESULT_CHECK_EXIST;
        } catch (SocketTimeoutException e) {
            return RESULT_CHECK_TIME_OUT;
        } catch (IOException e) {
            return RESULT_CHECK_DNOT_EXIST;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void searchProtocol(BoxInfo box, String ip, String mac) {
        if (probe(ip) == RESULT_CHECK_EXIST && mOnProtocolReceiver != null) {
            Log.i(TAG, "TV side answers on " + ip + ":" + SearchConfig.controlPort);
            mOnProtocolReceiver.protocolReceive(getProtocolType(), box, ip, mac, this);
        }
    }

    @Override
    public boolean checkServer(final CheckTvServerCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = probe(ip);
                if (callBack != null) {
                    callBack.checkResult(result);
                }
            }
        }, TAG + "-check").start();
        return true;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void pushTvApk() {
        Log.d(TAG, "pushTvApk: the TV side is already there");
    }

    @Override
    public void controlTv(int action) {
        Log.d(TAG, "controlTv " + action + ": the TV side is already running");
    }

    @Override
    public boolean otherAction(int action, Object extra) {
        return false;
    }
}
