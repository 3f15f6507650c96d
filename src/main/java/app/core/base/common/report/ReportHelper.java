package app.core.base.common.report;

import app.common.AppContext;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports what the user did with an app (e.g. played something in it) to the app's statistics.
 */
public class ReportHelper {

    /**
     * event: what happened (DeviceConfig.PLAY_EVENT); packageName and appName: the app it happened
     * in; source: where it was started from (DeviceConfig.PLAY_SOURCE).
     */
    public void report(String event, String packageName, String appName, String source) {
        MobclickAgent.onEvent(AppContext.mContext, event, source + "|" + packageName + "|" + appName);
    }
}
