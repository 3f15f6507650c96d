package app.common.report;

import android.util.Log;

import app.common.AppContext;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts the app's use events (e.g. a TV box found by a search) in the analytics agent.
 */
public class Reporter {

    public static final String TAG = "Reporter";

    /** One event: its id, the label it is counted under, and the category it belongs to. */
    public void report(String event, String label, String category) {
        Log.d(TAG, category + "/" + event + ": " + label);
        if (AppContext.mContext != null) {
            MobclickAgent.onEvent(AppContext.mContext, event, label);
        }
    }
}
