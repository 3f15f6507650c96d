package app.config.push;

import com.braderio.m9ikandian.component.service.MyIntentService;

/**
 * The feedback push's worker: builds and posts its notification (the message layout, opening
 * the push-message page) through the service. The newer form of PushDataTask.
 */
public class FeedbackTask implements Runnable {
    public final MyIntentService service;
    public final String payload;
    public final String pushType;

    public FeedbackTask(MyIntentService service, String payload, String pushType) {
        this.service = service;
        this.payload = payload;
        this.pushType = pushType;
    }

    @Override
    public void run() {
        MyIntentService.dispatchFilmNotification(service, payload, pushType);
    }
}
