/*
 * Runs on the Timer thread 5 s after scheduleHide: it clears the pending flag, then sends the hide
 * broadcast.
 */
package app.push.display;

import java.util.TimerTask;

/**
 * fileName：PushHideTask.java
 * Content: 5秒后自动隐藏
 */

public class PushHideTask extends TimerTask {

    private final PushDisplayUtil displayUtil;

    public PushHideTask(PushDisplayUtil displayUtil) {
        this.displayUtil = displayUtil;
    }

    @Override
    public void run() {
        displayUtil.hidePending = false;
        PushDisplayUtil.hideFromTask(displayUtil);
    }
}
