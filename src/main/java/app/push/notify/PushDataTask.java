/*
 * Worker-thread task for feedback pushes that hands the payload straight to PushReceiver's
 * notification builder, with no NotificationSettings check, unlike GuardedPushTask.
 */
package app.push.notify;

public class PushDataTask implements Runnable {
    public final PushReceiver receiver;
    public final String payload;
    public final String pushType;

    public PushDataTask(PushReceiver receiver, String payload, String pushType) {
        this.receiver = receiver;
        this.payload = payload;
        this.pushType = pushType;
    }

    @Override
    public void run() {
        PushReceiver.dispatchNotification(receiver, payload, pushType);
    }
}
