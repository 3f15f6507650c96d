/*
 * Posts an ongoing notification with Up, OK and Back buttons, each a broadcast PendingIntent
 * carrying its key code to KeyEventReceiver; cancel removes it by the same fixed id, and calling
 * show again replaces it.
 */
package app.tv.adb;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;

/**
 * The remote in the notification bar: its buttons send "action_ctrl" broadcasts with a key code,
 * which KeyEventReceiver hands to the TV.
 */
public class ControlNotification {

    public static final String CHANNEL_ID = "control";
    public static final int NOTIFICATION_ID = 1001;

    public static ControlNotification instance;

    public final Context context;

    /**
     * The application context is stored, so the shared instance holds no activity; later callers'
     * contexts are not used once the instance exists.
     */
    public static ControlNotification getInstance(Context context) {
        if (instance == null) {
            instance = new ControlNotification(context.getApplicationContext());
        }
        return instance;
    }

    public ControlNotification(Context context) {
        this.context = context;
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating one that already exists leaves it in
        // place, so show can run each time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.control_notification), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_control)
                .setContentTitle(context.getString(R.string.control_notification))
                .setOngoing(true)
                .addAction(0, context.getString(R.string.key_up), keyIntent(KeyEvent.KEYCODE_DPAD_UP))
                .addAction(0, context.getString(R.string.key_ok), keyIntent(KeyEvent.KEYCODE_DPAD_CENTER))
                .addAction(0, context.getString(R.string.key_back), keyIntent(KeyEvent.KEYCODE_BACK));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    public PendingIntent keyIntent(int keyCode) {
        Intent intent = new Intent(KeyEventReceiver.ACTION_CTRL).setPackage(context.getPackageName())
                .putExtra(KeyEventReceiver.EXTRA_KEY_CODE, keyCode);
        // The key code is also the request code, so each button gets its own PendingIntent; with
        // one shared code FLAG_UPDATE_CURRENT would give every button the last key's extra. For
        // example Up is 19, OK 23 and Back 4, giving three separate entries.
        return PendingIntent.getBroadcast(context, keyCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
