package app.config.push;

import com.braderio.m9ikandian.component.service.MyIntentService;

/**
 * The worker of a reserved programme's push (pptvAppointment): builds and posts its notification
 * through the service. The newer form of PushDataTask.
 */
public class AppointmentTask implements Runnable {
    public final MyIntentService service;
    public final String payload;
    public final String pushType;

    public AppointmentTask(MyIntentService service, String payload, String pushType) {
        this.service = service;
        this.payload = payload;
        this.pushType = pushType;
    }

    @Override
    public void run() {
        MyIntentService.dispatchFilmNotification(service, payload, pushType);
    }
}
