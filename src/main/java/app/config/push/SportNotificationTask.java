package app.config.push;

import android.content.Intent;
import android.widget.RemoteViews;

import com.braderio.m9ikandian.component.service.MyIntentService;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

/**
 * Posts a sports push's notification on the service's handler thread; its tap opens the match's
 * page on the sports detail screen.
 */
public class SportNotificationTask implements Runnable {
    public final MyIntentService service;
    public final String pushType;
    public final String url;
    public final RemoteViews views;
    public final String ticker;

    public SportNotificationTask(MyIntentService service, String pushType, String url, RemoteViews views, String ticker) {
        this.service = service;
        this.pushType = pushType;
        this.url = url;
        this.views = views;
        this.ticker = ticker;
    }

    @Override
    public void run() {
        Intent intent = new Intent(MyIntentService.getServiceContext(service), SportDetailActivity.class);
        intent.putExtra("extra_navigate_url", url);
        FilmNotificationTask.post(service, intent, views, ticker);
    }
}
