package com.braderio.m9ikandian.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.braderio.m9ikandian.R;

/**
 * Gives a screen's status bar the app's title colour.
 */
public class StatusBarUtil {

    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }
}
