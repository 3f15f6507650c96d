package app.config.push;

import app.common.NotificationSettings;

import com.braderio.m9ikandian.component.service.MyIntentService;

/**
 * The worker of sports pushes: builds and posts the match's notification through the service
 * while the user's push switch is on. The newer form of GuardedPushTask.
 */
public class SportPushTask implements Runnable {
    public final MyIntentService service;
    public final String payload;
    public final String pushType;

    public SportPushTask(MyIntentService service, String payload, String pushType) {
        this.service = service;
        this.payload = payload;
        this.pushType = pushType;
    }

    @Override
    public void run() {
        if (NotificationSettings.isEnabled()) {
            MyIntentService.dispatchSportNotification(service, payload, pushType);
        }
    }
}
