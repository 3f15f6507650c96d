package app.config.push;

import com.braderio.m9ikandian.component.service.MyIntentService;

/**
 * Hands a received push message on to the service's handling by its type, on the thread the
 * service's handler runs on.
 */
public class PushMessageTask implements Runnable {
    public final MyIntentService service;
    public final String payload;
    public final String pushType;

    public PushMessageTask(MyIntentService service, String payload, String pushType) {
        this.service = service;
        this.payload = payload;
        this.pushType = pushType;
    }

    @Override
    public void run() {
        MyIntentService.dispatchPushData(service, payload, pushType);
    }
}
