/*
 * Worker-thread task for system and manual pushes that builds and posts a notification only while
 * NotificationSettings reports notifications enabled; the setting is read when the thread runs,
 * not when the task is created.
 */
package app.push.notify;

import app.common.NotificationSettings;

public class GuardedPushTask implements Runnable {
    public final PushReceiver receiver;
    public final String payload;
    public final String pushType;

    public GuardedPushTask(PushReceiver receiver, String payload, String pushType) {
        this.receiver = receiver;
        this.payload = payload;
        this.pushType = pushType;
    }

    @Override
    public void run() {
        if (NotificationSettings.isEnabled()) {
            PushReceiver.dispatchNotification(receiver, payload, pushType);
        }
    }
}
