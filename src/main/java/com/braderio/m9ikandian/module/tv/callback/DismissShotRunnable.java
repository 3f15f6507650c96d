package com.braderio.m9ikandian.module.tv.callback;

import android.app.Activity;

import com.braderio.m9ikandian.base.DialogScreenShot;
import com.braderio.m9ikandian.module.tv.support.ScreenshotDismissTask;

/**
 * Closes the TV screenshot a while after it was shown, as the tools screen's task does.
 */
public class DismissShotRunnable extends ScreenshotDismissTask {

    public DismissShotRunnable(Activity activity, DialogScreenShot dialog) {
        super(activity, dialog);
    }
}
