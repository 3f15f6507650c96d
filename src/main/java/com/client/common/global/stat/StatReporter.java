package com.client.common.global.stat;

import com.umeng.analytics.MobclickAgent;

import app.common.AppContext;

/**
 * Reports a play the user asked for (type and id of the film) with what stood in its way
 * (e.g. "nsource,conless": no source, no TV linked) to the app's statistics.
 */
public class StatReporter {

    public static final String EVENT_PLAY_STAT = "play_stat";

    public void report(String type, String id, String reason) {
        MobclickAgent.onEvent(AppContext.mContext, EVENT_PLAY_STAT, type + "|" + id + "|" + reason);
    }
}
