/*
 * Receives broadcasts from the push SDK and turns them into app actions. onReceive reads an action
 * code from the extras. For a payload it parses the JSON type, sets the launcher badge,
 * rebroadcasts some types inside the app, logs the raw text and passes it to handlePushData;
 * another action binds the SDK alias to the client ID. handlePushData starts a worker thread for
 * notification types, where buildNotification downloads the image and fills a RemoteViews layout
 * before posting NotificationPostTask to the handler; it handles update tips and cookie clearing
 * itself. The static accessors give the helper task classes the context, the current notification
 * ID and the ID list.
 */
package app.push.notify;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RemoteViews;

import app.base.update.UpdateState;
import app.common.AppConfig;
import app.common.AppContext;
import app.common.AppLogger;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.launcher.badge.BadgeUtils;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;
import app.push.dialog.LogoutDialog;
import app.util.JsonUtils;
import app.media.util.AppUtils;
import app.media.util.AppVersionUtils;

import com.igexin.sdk.PushManager;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.base.entity.FilmNotificationModel;
import com.braderio.m9ikandian.component.activity.LoginActivity;
import com.braderio.m9ikandian.component.fragment.FragmentMy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    public static final String TAG = "MyPushReceiver";

    public static final String TYPE_SYSTEM = "system";
    public static final String APPCODE = "106";
    public final String LOG_TAG;
    /**
     * Taken from AppContext in the constructor rather than from onReceive's context, and used for
     * broadcasts, layouts, dialogs and notifications.
     */
    public Context mContext;
    /**
     * Created in the constructor, so it posts to the looper of the thread that constructs the
     * receiver; NotificationPostTask runs there, not on the worker thread.
     */
    public Handler mHandler;
    /**
     * Last ID chosen by NotificationPostTask, written and read through the static accessors.
     */
    public int notificationId;
    /**
     * Every ID this instance has posted with; NotificationPostTask redraws until it finds one not
     * in here.
     */
    public List<Integer> notificationIds;
    public static final String ACTION_PUSH_MSG = "com.action.push_msg";
    public static final String EXTRA_PUSH_MSG_TYPE = "extra_push_msg_type";
    public static final String EXTRA_PUSH_MSG_DATA = "extra_push_msg_data";
    public static final String TYPE_FEEDBACK = "feedback";
    public static final String TYPE_UPDATE_TIPS = "updateTips";
    public static final String TYPE_MANUAL = "manual";
    public static final String TYPE_REPLY = "reply";
    public static final String TYPE_PRAISE = "praise";
    public static final String TYPE_SHORT_VIDEO = "shortvideo";
    public static final String TYPE_TV_RESERVE = "TVReserve";

    public static final String TYPE_CLEAN_COOKIES = "cleanCookies";
    public static final String EXTRA_PUSH_TYPE = "extra_push_type";

    /**
     * Static, so it collects every parsed payload, one per line, across receiver instances for the
     * life of the process.
     */
    public static StringBuilder logBuffer = new StringBuilder();
    /**
     * Created on first use and reused afterwards, so the prompt keeps a single listener.
     */
    public ComDialog dialog;

    public PushReceiver() {
        LOG_TAG = "MyPushReceiver";
        mContext = AppContext.getInstance();
        mHandler = new Handler();
        notificationIds = new ArrayList<>();
    }

    /**
     * Builds the prompt once, then shows it only when a current activity can host it and it is not
     * already added, so repeated update pushes do not stack copies.
     */
    private void showWatchMoreDialog() {//显示,下载应用的dialog
        if (dialog == null) {
            dialog = new ComDialog.ComDialogBuilder(mContext)
                    .setInfo("想看更多精彩猛片\n点击下面【现在去】")
                    .setNegativeText("取消")
                    .setPositiveText("现在去")
                    .create();
            dialog.setOnButtonClickListener(new DownloadPromptListener(PushReceiver.this));
        }

        if (AppContext.getInstance().getActivity() != null && !dialog.isAdded()) {
            dialog.show(AppContext.getInstance().getActivity().getSupportFragmentManager(), "");
        }
    }

    private void broadcastPushMessage(String pushData, String pushType) {
        // Only five types are rebroadcast as ACTION_PUSH_MSG with the raw JSON: reply, praise,
        // system, shortvideo and TVReserve; feedback, manual, updateTips and cleanCookies are not.
        if (!TextUtils.isEmpty(pushType)
                && (pushType.equals(TYPE_REPLY)
                || pushType.equals(TYPE_PRAISE)
                || pushType.equals(TYPE_SYSTEM)
                || pushType.equals(TYPE_SHORT_VIDEO)
                || pushType.equals(TYPE_TV_RESERVE))) {
            Intent intent = new Intent(ACTION_PUSH_MSG);
            intent.putExtra(EXTRA_PUSH_MSG_TYPE, pushType);
            intent.putExtra(EXTRA_PUSH_MSG_DATA, pushData);
            mContext.sendBroadcast(intent);
        }
    }

    private void handlePushData(String data, String type) {
        Log.i(TAG, "push data: " + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        switch (type) {
            case TYPE_SYSTEM:
            case TYPE_MANUAL:
                // Notification types get a new thread because buildNotification downloads the
                // image synchronously; system and manual go through the settings check, feedback
                // does not.
                new Thread(new GuardedPushTask(this, data, type)).start();
                break;
            case TYPE_FEEDBACK:
                new Thread(new PushDataTask(this, data, type)).start();
                break;
            case TYPE_UPDATE_TIPS:
                FilmNotificationModel model = JsonUtils.fromJson(data, FilmNotificationModel.class);
                int newVerCode = model.getVersionCode();
                int currentVerCode = AppVersionUtils.getVersionCode(mContext);

                // The prompt appears only for a strictly newer version with no update download
                // running: pushed code 120 against installed 118 shows it, 118 against 118 does
                // not.
                if (newVerCode > currentVerCode && !UpdateState.isDownloading()) {
                    showWatchMoreDialog();
                }
                break;
            case TYPE_CLEAN_COOKIES:
                // Logout runs in this order: stored token overwritten, WebView cookies removed and
                // synced, flags set for FragmentMy and LoginActivity, a broadcast for other
                // components, then a dialog if an activity can host it.
                PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext).edit().putString("token", "").apply();
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                FragmentMy.FLAG = true;

                Intent intent = new Intent("action_clean_usertokon");
                mContext.sendBroadcast(intent);

                LoginActivity.isLogout = true;
                if (AppContext.getInstance().getActivity() != null) {
                    Log.d(TAG, "handlerData: " + AppContext.getInstance().getActivity().toString());
                    Dialog logoutDialog = new LogoutDialog.Builder(AppContext.getInstance().getActivity()).create();
                    logoutDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void buildNotification(String data, String pushType) {
        Log.i(TAG, "notification data: " + data);

        // Runs on the worker thread started from GuardedPushTask or PushDataTask, so the network
        // read below stays off the handler's thread.
        FilmNotificationModel model = JsonUtils.fromJson(data, FilmNotificationModel.class);
        String title = model.getName();
        String info = model.getInfo();
        String image = model.getImg();
        String url = model.getUrl();
        String ticker = model.getTicker();
        String resourceType = model.getResourceType();

        Bitmap bitmap = null;
        // A missing image, failed download or undecodable bytes all leave bitmap null and the
        // image view unset; a decoded bitmap is resized by AppUtils.scaleBitmap with 124 and 104.
        if (!TextUtils.isEmpty(image)) {
            byte[] data2 = downloadImage(image);
            if (data2 != null) {
                bitmap = BitmapFactory.decodeByteArray(data2, 0, data2.length);
                if (bitmap != null) {
                    bitmap = AppUtils.scaleBitmap(bitmap, 124, 104);
                }
            }
        }
        // Time of building in 24-hour form, such as 09:05, shown in the layout.
        String timeString = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

        RemoteViews views = null;
        // System and manual pushes use the film layout, feedback the message layout; title, info,
        // time and the optional image go to the matching views of each.
        if (TYPE_SYSTEM.equals(pushType) || TYPE_MANUAL.equals(pushType)) {
            views = new RemoteViews(mContext.getPackageName(),
                    R.layout.notification_film);
            views.setTextViewText(R.id.tv_title_film_notification, title);
            views.setTextViewText(R.id.tv_info_film_notification, info);
            views.setTextViewText(R.id.tv_time_film_notification, timeString);
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.iv_icon_film_notification, bitmap);
            }
        } else if (TYPE_FEEDBACK.equals(pushType)) {
            views = new RemoteViews(mContext.getPackageName(),
                    R.layout.notification_msg);
            views.setTextViewText(R.id.tv_title_msg_notification, title);
            views.setTextViewText(R.id.tv_info_msg_notification, info);
            views.setTextViewText(R.id.tv_time_msg_notification, timeString);
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.iv_icon_msg_notification, bitmap);
            }
        }

        // Any other type has no layout and posts nothing.
        if (views == null) {
            return;
        }

        // Posting hands the ID choice and the notify call to the handler's thread, where the tasks
        // from this receiver run one at a time.
        mHandler.post(new NotificationPostTask(this, pushType, url, title, model,
                resourceType, views, ticker));
    }

    /**
     * Static bridge that lets the task classes call the private buildNotification.
     */
    public static void dispatchNotification(PushReceiver receiver, String payload, String pushType) {
        receiver.buildNotification(payload, pushType);
    }

    public static int getNotificationId(PushReceiver receiver) {
        return receiver.notificationId;
    }

    public static int setNotificationId(PushReceiver receiver, int notificationId) {
        return receiver.notificationId = notificationId;
    }

    public static List getNotificationIds(PushReceiver receiver) {
        return receiver.notificationIds;
    }

    /**
     * Makes a blocking GET with a 5000 ms read timeout and returns the whole body, or null if the
     * URL is malformed or the request fails; the connection is disconnected in every case.
     */
    public byte[] downloadImage(String url) {
        byte[] data = null;
        HttpURLConnection connection = null;
        try {
            URL imageUrl = new URL(url);
            connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            InputStream inputStream = connection.getInputStream();
            data = readStream(inputStream);
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return data;
    }

    /**
     * A count of 0 is raised to 1, so 0 sets a badge of 1 and 3 sets 3.
     */
    public void setBadgeCount(Context context, int count) {
        if (count == 0) {
            BadgeUtils.setBadgeCount(context, 1);
        } else {
            BadgeUtils.setBadgeCount(context, count);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        AppLogger.d(TAG, " onReceive() action=" + bundle.getInt("action"));

        // Extras are read for an integer action code; any other code falls to the default and is
        // ignored.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    AppLogger.d(TAG, "receiver payload : " + data);
                    try {
                        JSONObject json = new JSONObject(data);
                        // A missing type field yields an empty string, which matches no case in
                        // handlePushData.
                        String type = json.optString("type");
                        // The badge is set to 1 for every parsed payload, before any type check.
                        setBadgeCount(context, 1);
                        // Rebroadcast comes before type handling, so listeners receive the push
                        // even if its notification is later held back by the settings check.
                        broadcastPushMessage(data, type);
                        handlePushData(data, type);
                        logBuffer.append(data);
                        logBuffer.append("\n");
                    } catch (JSONException e) {
                        // Unparseable JSON skips badge, broadcast, handling and logging together.
                        e.printStackTrace();
                    }
                } else {
                    // Without a payload the device registers with the server using the client ID,
                    // APPCODE and the device ID.
                    new PushRegisterRequest(HttpEngine.getInstance())
                            .register(DeviceConfig.clientId, APPCODE, DeviceInfo.getDeviceId(AppContext.mContext));
                }
                break;

            case 10002:
                AppLogger.i("cid == " + bundle.getString("clientid"));
                // 获取CID
                boolean bound = PushManager.getInstance().bindAlias(context,DeviceConfig.clientId.toUpperCase());
                Log.i(TAG,"绑定的CID："+DeviceConfig.clientId);
                Log.d(TAG, "bindPush: "+bound);
                break;

            default:
                break;
        }
    }

    /**
     * Copies in 1024-byte chunks until end of stream; on a read error it returns the bytes read so
     * far rather than null.
     */
    public byte[] readStream(InputStream in) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int length = -1;

            while ((length = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    public static Context getContext(PushReceiver receiver) {
        return receiver.mContext;
    }
}
