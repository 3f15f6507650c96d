/*
 * Chooses the screen a push notification's tap opens, from the push type, url and resource type,
 * then posts the given RemoteViews with that intent. For a system push, run checks whether
 * AppContext has a current activity: if so it targets the live or film page, and if not the splash
 * screen with the push type and url as extras. The static post, which SportNotificationTask also
 * uses, draws a notification id unused in the service's shared id set and applies the user's sound
 * and vibrate settings.
 */
package app.config.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.NotificationSettings;
import app.common.UrlUtils;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.entity.FilmNotificationModel;
import com.braderio.m9ikandian.component.service.MyIntentService;
import com.braderio.m9ikandian.model.connect.packet.requst.LiveReservedPacket;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.me.activity.PushMessageActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import java.util.Random;

/**
 * Posts a push's notification on the service's handler thread, its tap opening the pushed page:
 * a live channel (and, with live reservations on, the programme reserved on the TV, packet 44),
 * a film's details, a topic or album page, the push-message page for feedback, or the splash
 * screen while the app is not running. The newer form of NotificationPostTask.
 */
public class FilmNotificationTask implements Runnable {
    /**
     * Every notification from post goes to this one channel, which post creates with high
     * importance on Android O and later.
     */
    public static final String CHANNEL_ID = "push";
    /** The start screen, opened by a tap while the app is not running. */
    public static final String SPLASH_ACTIVITY = "com.braderio.m9ikandian.component.activity.SplashActivity";

    public final MyIntentService service;
    public final String pushType;
    public final String url;
    public final String title;
    /**
     * Read only for a live system push while live reservations are on, for the channel name sent
     * to the TV.
     */
    public final FilmNotificationModel model;
    public final String resourceType;
    public final RemoteViews views;
    public final String ticker;

    public FilmNotificationTask(MyIntentService service, String pushType, String url, String title,
                                FilmNotificationModel model, String resourceType, RemoteViews views,
                                String ticker) {
        this.service = service;
        this.pushType = pushType;
        this.url = url;
        this.title = title;
        this.model = model;
        this.resourceType = resourceType;
        this.views = views;
        this.ticker = ticker;
    }

    @Override
    public void run() {
        Context context = MyIntentService.getServiceContext(service);
        Intent intent = new Intent();

        if (MyIntentService.TYPE_SYSTEM.equals(pushType)) {
            // With no current activity the app is taken as not running, so the tap goes through
            // the splash screen, which receives the push type and the encoded url.
            if (AppContext.getInstance().getActivity() != null) {
                // A system url counts as live when it holds selectchannel=zhibotai and as a film
                // when it holds VideoDetails; a url with neither leaves the intent with no target
                // class.
                if (url.contains("selectchannel=zhibotai")) {
                    intent.setClass(context, PlayLiveDetailActivity.class);
                    intent.putExtra("extra_navigate_url", UrlUtils.encodeUrl(url));
                    if (AppConfig.liveReservedEnabled) {
                        TvConnection.getInstance().sendPacket(new LiveReservedPacket(title, model.getChannelName()));
                    }
                } else if (url.contains("VideoDetails")) {
                    intent.setClass(context, MovieDetailActivity.class);
                    // Unlike the manual branch, this one always joins typeId=54 with &, whatever
                    // the encoded url holds.
                    intent.putExtra("extra_navigate_url", UrlUtils.encodeUrl(url) + "&typeId=54");
                }
            } else {
                intent.setClassName(context, SPLASH_ACTIVITY);
                intent.putExtra(MyIntentService.EXTRA_PUSH_TYPE, MyIntentService.TYPE_SYSTEM);
                intent.putExtra("extra_navigate_url", UrlUtils.encodeUrl(url));
            }
            intent.putExtra("show", false);
        } else if (MyIntentService.TYPE_FEEDBACK.equals(pushType)) {
            intent.putExtra("extra_navigate_url", url);
            intent.setClass(context, PushMessageActivity.class);
        } else if (MyIntentService.TYPE_MANUAL.equals(pushType)) {
            if ("video".equals(resourceType)) {
                // The separator follows the url: a/VideoDetails?id=7 becomes
                // a/VideoDetails?id=7&typeId=54, and a/VideoDetails becomes
                // a/VideoDetails?typeId=54.
                intent.putExtra("extra_navigate_url", url + (url.contains("?") ? "&typeId=54" : "?typeId=54"));
                intent.setClass(context, MovieDetailActivity.class);
            } else if ("zhuanti".equals(resourceType) || "zhuanji".equals(resourceType)) {
                intent.putExtra("extra_navigate_url", url);
                intent.setClass(context, FeedBackHelpActivity.class);
            }
        } else if (MyIntentService.TYPE_PPTV_APPOINTMENT.equals(pushType)) {
            intent.putExtra("extra_navigate_url", url);
            intent.setClass(context, MovieDetailActivity.class);
        }
        // A pushType that matches none of the branches still reaches post, with an intent that has
        // no target class.
        post(service, intent, views, ticker);
    }

    /** Posts views under a notification id not used yet by this service, its tap starting intent. */
    public static void post(MyIntentService service, Intent intent, RemoteViews views, String ticker) {
        Context context = MyIntentService.getServiceContext(service);
        Random random = new Random();
        // The candidate id is kept in the service's pid field and drawn again while it is in the
        // service's notified-id set, so a new notification does not replace one already on record.
        MyIntentService.setServicePid(service, random.nextInt());
        while (MyIntentService.getNotifiedIds(service).contains(MyIntentService.getServicePid(service))) {
            MyIntentService.setServicePid(service, random.nextInt());
        }
        int id = MyIntentService.getServicePid(service);
        // The id is recorded before use so later posts skip it. It is also the PendingIntent
        // request code, so each notification gets its own PendingIntent rather than reusing one
        // whose extras an earlier push set.
        MyIntentService.getNotifiedIds(service).add(id);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_notification), NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContent(views)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setTicker(ticker)
                .setSmallIcon(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher_6 : R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
        if (NotificationSettings.isSoundEnabled()) {
            // The sound and vibration defaults are OR-ed into the flags, so each setting adds its
            // own flag independently.
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (NotificationSettings.isVibrateEnabled()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            // With vibration off, a pattern made only of zero-length waits and buzzes replaces any
            // vibration.
            notification.vibrate = new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
        manager.notify(id, notification);
    }
}
