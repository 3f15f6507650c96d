/*
 * Runs on the receiver's handler thread and turns an already filled notification layout into a
 * posted notification. It picks the target activity and extras from the push type, URL and
 * resource type. It then draws a random notification ID not yet in the receiver's ID list, uses it
 * as both the PendingIntent request code and the notify ID, and records it. Sound and vibration
 * come from NotificationSettings. The chosen ID is kept in the receiver's notificationId field, so
 * this task reads and writes state it shares with PushReceiver.
 */
package app.push.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.common.AppConfig;
import app.common.NotificationSettings;
import app.common.UrlUtils;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.entity.FilmNotificationModel;
import app.common.AppContext;
import com.braderio.m9ikandian.component.activity.SplashActivity;
import com.braderio.m9ikandian.model.connect.packet.requst.LiveReservedPacket;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.me.activity.PushMessageActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import java.util.Random;

public class NotificationPostTask implements Runnable {
    public final PushReceiver receiver;
    public final String pushType;
    public final String url;
    public final String title;
    public final FilmNotificationModel model;
    public final String resourceType;
    /**
     * Layout already filled by PushReceiver.buildNotification; it becomes the whole notification
     * content.
     */
    public final RemoteViews views;
    public final String ticker;

    public NotificationPostTask(PushReceiver receiver, String pushType, String url, String title,
                         FilmNotificationModel model, String resourceType, RemoteViews views,
                         String ticker) {
        this.receiver = receiver;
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
        // No class is set if no branch below matches, for example a manual push whose resource
        // type is none of the three handled values, or a system push whose URL has neither marker.
        Intent intent = new Intent();

        if (PushReceiver.TYPE_SYSTEM.equals(pushType)) {
            // A non-null current activity decides whether detail screens open directly; otherwise
            // the tap goes to SplashActivity, which gets the push type and the encoded URL as
            // extras.
            if (AppContext.getInstance().getActivity() != null) {
                if (url.contains("selectchannel=zhibotai")) {
                    intent.setClass(PushReceiver.getContext(receiver), PlayLiveDetailActivity.class);
                    intent.putExtra("extra_navigate_url", UrlUtils.encodeUrl(url));
                    // The live-reserve packet is sent as soon as this task runs, not when the user
                    // taps the notification.
                    if (AppConfig.liveReservedEnabled) {
                        TvConnection.getInstance().sendPacket(
                                new LiveReservedPacket(title, model.getChannelName()));
                    }
                } else if (url.contains("VideoDetails")) {
                    intent.setClass(PushReceiver.getContext(receiver), MovieDetailActivity.class);
                    // Unlike the manual video path, this suffix is always joined with an
                    // ampersand.
                    intent.putExtra("extra_navigate_url", UrlUtils.encodeUrl(url) + "&typeId=54");
                }
            } else {
                intent.setClass(PushReceiver.getContext(receiver), SplashActivity.class);
                intent.putExtra(PushReceiver.EXTRA_PUSH_TYPE, PushReceiver.TYPE_SYSTEM);
                intent.putExtra("extra_navigate_url", UrlUtils.encodeUrl(url));
            }
            intent.putExtra("show", false);
        } else if (PushReceiver.TYPE_FEEDBACK.equals(pushType)) {
            // Feedback and manual URLs are passed without UrlUtils.encodeUrl, unlike system URLs.
            intent.putExtra("extra_navigate_url", url);
            intent.setClass(PushReceiver.getContext(receiver), PushMessageActivity.class);
        } else if (PushReceiver.TYPE_MANUAL.equals(pushType)) {
            if ("video".equals(resourceType)) {
                // Picks the separator: detail?id=3 becomes detail?id=3&typeId=54, while detail
                // becomes detail?typeId=54.
                if (url.contains("?")) {
                    intent.putExtra("extra_navigate_url", url + "&typeId=54");
                } else {
                    intent.putExtra("extra_navigate_url", url + "?typeId=54");
                }
                intent.setClass(PushReceiver.getContext(receiver), MovieDetailActivity.class);
            } else if ("zhuanti".equals(resourceType)) {
                intent.putExtra("extra_navigate_url", url);
                intent.setClass(PushReceiver.getContext(receiver), FeedBackHelpActivity.class);
            } else if ("zhuanji".equals(resourceType)) {
                intent.putExtra("extra_navigate_url", url);
                intent.setClass(PushReceiver.getContext(receiver), FeedBackHelpActivity.class);
            }
        }

        // pick a random id not yet used by a posted notification
        Random random = new Random();
        // nextInt spans the whole int range, negatives included; the loop redraws until the value
        // is absent from the receiver's list, so no two notifications from this receiver share an
        // ID.
        PushReceiver.setNotificationId(receiver,
                random.nextInt());
        while (PushReceiver.getNotificationIds(receiver).contains(
                PushReceiver.getNotificationId(receiver))) {
            PushReceiver.setNotificationId(receiver,
                    random.nextInt());
        }

        // Using the unique ID as request code stops the system from handing back an earlier
        // matching PendingIntent that still carries its old extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                PushReceiver.getContext(receiver), PushReceiver.getNotificationId(receiver),
                intent, 0);
        // The list only grows, so every later draw must avoid all IDs recorded so far.
        PushReceiver.getNotificationIds(receiver).add(PushReceiver.getNotificationId(receiver));

        NotificationManager manager = (NotificationManager) PushReceiver.getContext(receiver)
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new NotificationCompat.Builder(PushReceiver.getContext(receiver))
                .setContent(views)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setTicker(ticker)
                .setSmallIcon(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ?
                        R.mipmap.ic_launcher_6 : R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();

        if (NotificationSettings.isSoundEnabled()) {
            // OR-ing keeps any defaults already set and adds only the sound flag.
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        if (NotificationSettings.isVibrateEnabled()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            // With vibration off, an all-zero timing pattern is set instead of the vibrate
            // default.
            notification.vibrate = new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        }

        manager.notify(PushReceiver.getNotificationId(receiver), notification);
    }
}
