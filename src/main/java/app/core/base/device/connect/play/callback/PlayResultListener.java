package app.core.base.device.connect.play.callback;

import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.model.connect.packet.requst.PlayListReq;

/**
 * Takes the backend's answer to the request PlayListReq.play makes after sending a play list to
 * the TV, for the entry it picked (its playType and id), and logs it.
 */
public class PlayResultListener implements UploadListener<String> {

    private static final String TAG = "PlayResultListener";

    public final PlayListReq request;
    public final String playType;
    public final String playId;
    /** The backend's answer, once it came. */
    public String result;

    public PlayResultListener(PlayListReq request, String playType, String playId) {
        this.request = request;
        this.playType = playType;
        this.playId = playId;
    }

    @Override
    public void onDataLoaded(String data) {
        result = data;
        Log.d(TAG, "play " + playId + " (type " + playType + "): " + data);
    }

    @Override
    public void onError(int code, String msg) {
        Log.w(TAG, "play " + playId + " (type " + playType + "): error " + code + " " + msg);
    }
}
