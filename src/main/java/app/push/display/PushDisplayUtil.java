/*
 * Keeps the text and image URL of the last push in one lazily created shared instance, and hides
 * the push display by sending an ACTION_PUSH_MSG broadcast whose type extra is "hide".
 * scheduleHide sets hidePending and starts a Timer whose PushHideTask, after 5000 ms, clears the
 * flag and sends that broadcast. A new scheduleHide call cancels the previous Timer first, so the
 * 5 s countdown restarts.
 */
package app.push.display;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;

/**
 * fileName：PushDisplayUtil.java
 * Content:
 * 1. 存储最后一条push信息
 * 2. 通过广播控制隐藏
 */

public class PushDisplayUtil {

    public static final String LOG = "PushDisplayUtil";
    public static final String ACTION_PUSH_MSG = "com.action.push_msg";

    /**
     * push展示，隐藏 type
     */
    public static final String EXTRA_PUSH_MSG_TYPE = "extra_push_msg_type";

    /**
     * Volatile so the unlocked null check in init sees a fully built instance.
     */
    public static volatile PushDisplayUtil mInstance;

    public Context context;

    /**
     * 5s后自动隐藏
     */
    public Timer timer;

    /**
     * Set to true by scheduleHide and back to false by PushHideTask when the hide broadcast is
     * sent.
     */
    public boolean hidePending = false;

    public String imgUrl;
    public String ticker;

    public PushDisplayUtil(Context context) {
        this.context = context;
    }

    /**
     * 发送隐藏的指令
     */
    private void sendHideBroadcast() {
        Intent intent = new Intent(ACTION_PUSH_MSG);
        // Receivers tell a hide apart from other push messages by this extra's value.
        intent.putExtra(EXTRA_PUSH_MSG_TYPE, "hide");
        context.sendBroadcast(intent);
    }

    public static void hideFromTask(PushDisplayUtil displayUtil) {
        displayUtil.sendHideBroadcast();
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are not used.
     */
    public static PushDisplayUtil init(Context context) {
        if (mInstance == null) {
            synchronized (PushDisplayUtil.class) {
                if (mInstance == null) {
                    mInstance = new PushDisplayUtil(context);
                }
            }
        }

        return mInstance;
    }

    public boolean isHidePending() {
        return hidePending;
    }

    /**
     * Each call replaces the running Timer, so only the latest schedule hides the display.
     */
    public void scheduleHide() {
        hidePending = true;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();

        timer.schedule(new PushHideTask(this), 5000L);
    }

    public void setHidePending(boolean hidePending) {
        this.hidePending = hidePending;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTicker() {
        return ticker;
    }

    public void setContent(String ticker, String imgUrl) {
        this.ticker = ticker;
        this.imgUrl = imgUrl;
    }
}
