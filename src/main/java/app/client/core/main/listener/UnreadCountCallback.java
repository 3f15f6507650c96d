/*
 * Passes the backend's push-message count to the activity's setSelectSum for the badge. Errors are
 * only logged, so the badge keeps its last count.
 */
package app.client.core.main.listener;

import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.network.response.PushMsgSumResponse;
import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Puts the backend's count of the user's push messages on the main screen's badge.
 */
public class UnreadCountCallback implements UploadListener<PushMsgSumResponse> {

    private final MainActivity activity;

    public UnreadCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(PushMsgSumResponse data) {
        // A null response shows as a count of 0 instead of throwing.
        activity.setSelectSum(data == null ? 0 : data.getSum());
    }

    @Override
    public void onError(int code, String msg) {
        Log.w(activity.LOG_TAG, "unread count: " + code + " " + msg);
    }
}
