/*
 * Handles messages from the igexin push SDK. onReceiveMessageData either registers the device with
 * the server when the payload is null, or parses the payload as JSON, sets the launcher badge,
 * broadcasts some types to open pages and posts a PushMessageTask on mHandler. The static dispatch
 * and accessor helpers let the tasks in app.config.push call back into the private handlers and
 * read this instance's fields. handlePushData routes each type to a worker-thread task, the update
 * dialog or a forced logout. showFilmNotification and showSportNotification build RemoteViews and
 * post notification tasks back on mHandler.
 */
package com.braderio.m9ikandian.component.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RemoteViews;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.launcher.badge.BadgeUtils;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;
import app.push.dialog.LogoutDialog;
import app.config.push.AppointmentTask;
import app.config.push.FeedbackTask;
import app.config.push.FilmNotificationTask;
import app.config.push.PushDispatchTask;
import app.config.push.PushMessageTask;
import app.config.push.SportNotificationTask;
import app.config.push.SportPushTask;
import app.config.push.UpdateDialogListener;
import app.util.JsonUtils;
import app.media.util.AppUtils;
import app.media.util.AppVersionUtils;
import app.user.session.UserSession;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.base.entity.AppLoginModel;
import com.braderio.m9ikandian.base.entity.FilmNotificationModel;
import com.braderio.m9ikandian.base.entity.SportNotificationModel;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntentService extends GTIntentService {
    public final String LOG_TAG = MyIntentService.class.getSimpleName();
    /**
     * Holds the application-wide AppContext instance rather than the service itself, and is used
     * for broadcasts, the update dialog and the package name of every RemoteViews.
     */
    public Context mContext;
    /**
     * Written only through the static setServicePid helper, because onReceiveServicePid leaves it
     * alone; it stays 0 until a caller sets it.
     */
    public int servicePid;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the service, and every task posted here runs on that thread.
     */
    public Handler mHandler;
    /**
     * Sent by sendPushBroadcast with EXTRA_PUSH_MSG_TYPE and EXTRA_PUSH_MSG_DATA, holding the JSON
     * "type" value and the raw payload.
     */
    public static final String ACTION_PUSH_MSG = "com.action.push_msg";
    public static final String EXTRA_PUSH_TYPE = "extra_push_type";
    public static final String EXTRA_PUSH_MSG_TYPE = "extra_push_msg_type";
    public static final String EXTRA_PUSH_MSG_DATA = "extra_push_msg_data";
    /**
     * Static, so it is shared by all instances, and it grows by one line for each payload that
     * parses as JSON; nothing in this class trims or clears it.
     */
    public static StringBuilder messageLog = new StringBuilder("");

    /**
     * Matched against the JSON "type" field; some values route work in handlePushData, and others
     * only decide whether sendPushBroadcast fires.
     */
    public static final String TYPE_SYSTEM = "system";
    public static final String TYPE_MANUAL = "manual";
    public static final String TYPE_FEEDBACK = "feedback";
    public static final String TYPE_CLEAN_COOKIES = "cleanCookies";
    public static final String TYPE_PPTV_APPOINTMENT = "pptvAppointment";
    public static final String TYPE_UPDATE_TIPS = "updateTips";
    public static final String TYPE_PRAISE = "praise";
    public static final String TYPE_REPLY = "reply";
    public static final String TYPE_TV_RESERVE = "TVReserve";
    public static final String TYPE_SHORT_VIDEO = "shortvideo";
    public static final String TYPE_EPISODE_RENEWAL = "episodeRenewal";    //用于发送集数更新的广播
    public static final String TYPE_SPORT_NORMAL = "sportNomal";
    /**
     * Sent as the channel argument of the register call when a message arrives with a null
     * payload.
     */
    public static final String MSG_CHANNEL_ID = "106";
    /**
     * Built lazily on the first update push and then reused, so repeated pushes never stack new
     * instances.
     */
    public ComDialog updateDialog;
    /**
     * Exposed to the push tasks through getNotifiedIds; this class only creates the list and never
     * writes to it.
     */
    public List<Integer> notifiedIds;

    public MyIntentService() {
        mContext = AppContext.getInstance();
        mHandler = new Handler();
        notifiedIds = new ArrayList<>();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(LOG_TAG, "onReceiveClientId -> clientid = " + clientid);
        // Binds whatever DeviceConfig.clientId currently holds as the alias, and the boolean
        // result is only logged.
        boolean checkbind = PushManager.getInstance().bindAlias(context, DeviceConfig.clientId);     //对当前用户给予clientid别名绑定,即发送推送到这个用户
        Log.i(LOG_TAG, "绑定的CID：" + DeviceConfig.clientId);
        Log.d(LOG_TAG, "bindPush: " + checkbind);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage transmitMessage) {
        //准备发送HTTP到服务器的Register
        byte[] payload = transmitMessage.getPayload();
        // A message with no payload is treated as a cue to register the client id, channel "106"
        // and the device id with the server over HTTP.
        if (payload == null) {
            PushRegisterRequest request = new PushRegisterRequest(HttpEngine.getInstance());
            request.register(DeviceConfig.clientId, MSG_CHANNEL_ID, DeviceInfo.getDeviceId(AppContext.mContext));
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Log.d(LOG_TAG, "data-------->" + data);
            try {
                JSONObject json = new JSONObject(data);
                // optString yields "" when "type" is missing, so the later steps get an empty
                // string rather than null.
                String type = json.optString("type");
                // Sets the badge to exactly 1 for every message instead of incrementing it.
                setPushState(context, 1);
                // The broadcast goes out synchronously before PushMessageTask is queued; a
                // JSONException skips the badge, broadcast, task and log together.
                sendPushBroadcast(data, type);
                mHandler.post(new PushMessageTask(this, data, type));
                messageLog.append(data);
                messageLog.append("\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These static helpers give classes outside this one access to private methods and fields;
     * each simply forwards to the given instance.
     */
    public static void dispatchPushData(MyIntentService service, String data, String type) {
        service.handlePushData(data, type);
    }

    public static  void dispatchFilmNotification(MyIntentService service, String data, String type){
        service.showFilmNotification(data,type);
    }

    public static void dispatchSportNotification(MyIntentService service, String data, String type) {
        service.showSportNotification(data,type);
    }

    public static Context getServiceContext(MyIntentService service) {
        return service.mContext;
    }

    public static int getServicePid(MyIntentService service) {
        return service.servicePid;
    }

    public static List getNotifiedIds(MyIntentService service) {
        return service.notifiedIds;
    }

    /**
     * Returns the value it was given, so a caller can assign and use it in one expression.
     */
    public static int setServicePid(MyIntentService service, int servicePid) {
        service.servicePid = servicePid;
        return servicePid;
    }

    /**
     * Empty data returns at once, types without a case are ignored, and a null type would throw
     * NullPointerException from the String switch.
     */
    private void handlePushData(String data, String type) {
        Log.i(LOG_TAG, "push data: " + data);
        if(TextUtils.isEmpty(data)) {
            return;
        }
        switch (type) {
            case TYPE_MANUAL:
            case TYPE_SYSTEM:
                // Every message starts its own new Thread, and no pool limits how many run at
                // once.
                new Thread(new PushDispatchTask(this, data, type)).start();
                break;
            case TYPE_FEEDBACK:
                new Thread(new FeedbackTask(this, data, type)).start();
                break;
            case TYPE_UPDATE_TIPS:
                FilmNotificationModel notificationModel = JsonUtils.fromJson(data, FilmNotificationModel.class);
                // The dialog appears only when the pushed versionCode is higher than the installed
                // one and nobody is logged in, for example pushed 120 against installed 118 with
                // no session.
                if (notificationModel.getVersionCode() > AppVersionUtils.getVersionCode(mContext) && !UserSession.isLoggedIn()) {
                    showUpdateDialog();
                }
                break;
            case TYPE_PPTV_APPOINTMENT:
                new Thread(new AppointmentTask(this, data, type)).start();
                break;
            case TYPE_SPORT_NORMAL:
                new Thread(new SportPushTask(this, data, type)).start();
                break;
            case TYPE_CLEAN_COOKIES:
                // Forced logout. The token, cookies and "mine" page flag are cleared before the
                // broadcast, and the sticky login event is posted before the dialog shows. The
                // dialog is shown only when AppContext has a current activity.
                SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext).edit();
                // apply() writes in the background and stores an empty token instead of removing
                // the key.
                sp.putString("token", "").apply();
                //清除cookie即可
                CookieSyncManager.createInstance(AppConfig.mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();         //触发"退出登录"
                // Static flags on FragmentMy and LoginActivity carry the logout state to those
                // screens without passing through the broadcast.
                FragmentMy.FLAG = true;
                Intent updateMineTitleIntent = new Intent("action_clean_usertokon");
                mContext.sendBroadcast(updateMineTitleIntent);      //	发送清空用户Token的广播
                Dialog logoutDialog = null;
                if (AppContext.getInstance().getActivity() != null) {
                    Log.d("GTIntentService", "handlerData: " + AppContext.getInstance().getActivity().toString());
                    logoutDialog = new LogoutDialog.Builder(AppContext.getInstance().getActivity()).create();
                }
                LoginActivity.isLogout = true;
                EventBus.getDefault().postSticky(new AppLoginModel());
                if (logoutDialog != null) {
                    logoutDialog.show();
                }
                break;
        }
    }

    /**
     * The dialog is shown only when AppContext has a current activity and the dialog is not
     * already added, so a second update push while it is open does nothing.
     */
    private void showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new ComDialog.ComDialogBuilder(mContext).setInfo("想看更多精彩猛片\n点击下面【现在去】").setNegativeText("取消")
                    .setPositiveText("现在去")
                    .create();
            updateDialog.setOnButtonClickListener(new UpdateDialogListener(this));
        }
        if (AppContext.getInstance().getActivity() != null && !updateDialog.isAdded()) {
            updateDialog.show(AppContext.getInstance().getActivity().getSupportFragmentManager(), "");
        }
    }


    /*发送一个广播给所有页面*/
    private void sendPushBroadcast(String data, String type) {
        // An empty type broadcasts nothing, and only six types get through: "feedback" returns
        // early, while "reply" is broadcast; "system" is both broadcast and dispatched.
        if (!TextUtils.isEmpty(type)) {
            if (!type.equals(TYPE_REPLY) && !type.equals(TYPE_PRAISE)
                    && !type.equals(TYPE_SYSTEM) && !type.equals(TYPE_SHORT_VIDEO)
                    && !type.equals(TYPE_TV_RESERVE) && !type.equals(TYPE_EPISODE_RENEWAL)) {
                return;
            }
            Intent intent = new Intent(ACTION_PUSH_MSG);
            intent.putExtra(EXTRA_PUSH_MSG_TYPE, type);
            intent.putExtra(EXTRA_PUSH_MSG_DATA, data);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 显示通知栏通知
     */
    private void showFilmNotification(String data, String type) {
        // Every missing model field becomes "", so the text setters never receive null; videoId
        // holds getResourceType().
        RemoteViews remoteViews = null;
        Log.i(LOG_TAG, "notification data: " + data);
        FilmNotificationModel model = JsonUtils.fromJson(data, FilmNotificationModel.class);
        String name = model.getName() == null ? "" : model.getName();
        String info = model.getInfo() == null ? "" : model.getInfo();
        String icon = model.getImg() == null ? "" : model.getImg();
        String ticker = model.getTicker() == null ? "" : model.getTicker();
        String url = model.getUrl() == null ? "" : model.getUrl();
        String videoId = model.getResourceType() == null ? "" : model.getResourceType();
        Bitmap bitmap = null;
        // The image is fetched synchronously on the calling thread; a failed download or decode
        // leaves bitmap null, and the layout keeps its default icon.
        if (!TextUtils.isEmpty(icon)) {
            byte[] bytes = downloadImage(icon);
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    // The decoded image is passed to AppUtils.scaleBitmap with 124 and 104 before
                    // it goes into the layout.
                    bitmap = AppUtils.scaleBitmap(bitmap, 124, 104);
                }
            }
        }
        // Formats the device's local time as hours and minutes, for example 09:05.
        String timeString = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        // System and manual pushes use the film layout; feedback, appointment and normal sport
        // pushes fill the message layout with the same four fields.
        if (TYPE_SYSTEM.equals(type) || TYPE_MANUAL.equals(type)) {    //"系统"推送
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_film);
            remoteViews.setTextViewText(R.id.tv_title_film_notification, name);
            remoteViews.setTextViewText(R.id.tv_info_film_notification, info);
            remoteViews.setTextViewText(R.id.tv_time_film_notification, timeString);
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.iv_icon_film_notification, bitmap);
            }
        } else if (TYPE_FEEDBACK.equals(type)) {    //意见反馈
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_msg);
            remoteViews.setTextViewText(R.id.tv_title_msg_notification, name);
            remoteViews.setTextViewText(R.id.tv_info_msg_notification, info);
            remoteViews.setTextViewText(R.id.tv_time_msg_notification, timeString);
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.iv_icon_msg_notification, bitmap);
            }
        } else if (TYPE_PPTV_APPOINTMENT.equals(type)) {    //预约
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_msg);
            remoteViews.setTextViewText(R.id.tv_title_msg_notification, name);
            remoteViews.setTextViewText(R.id.tv_info_msg_notification, info);
            remoteViews.setTextViewText(R.id.tv_time_msg_notification, timeString);
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.iv_icon_msg_notification, bitmap);
            }
        } else if (TYPE_SPORT_NORMAL.equals(type)) {          //体育正常推送
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_msg);
            remoteViews.setTextViewText(R.id.tv_title_msg_notification, name);
            remoteViews.setTextViewText(R.id.tv_info_msg_notification, info);
            remoteViews.setTextViewText(R.id.tv_time_msg_notification, timeString);
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.iv_icon_msg_notification, bitmap);
            }
        }
        // Any other type builds no view, so nothing is posted and no notification appears.
        if (remoteViews == null) {
            return;
        }
        // Posting to mHandler moves the notification step onto the handler's thread, while the
        // download above stays on the current thread.
        mHandler.post(new FilmNotificationTask(this, type, url, name, model, videoId, remoteViews, ticker));
    }


    /**
     * 体育推送通知
     */
    private void showSportNotification(String data, String type) {
        // A payload that does not map to the model returns early, before any download.
        SportNotificationModel model = JsonUtils.fromJson(data, SportNotificationModel.class);
        if (model == null)
            return;
        String name = model.getName() == null ? "" : model.getName();
        // info is fixed text only when pptvType equals "1", otherwise empty; a null pptvType would
        // throw here.
        String info = model.getPptvType().equals("1") ? "留你一席，速来观战" : "";
        String icon = model.getImg() == null ? "" : model.getImg();
        String url = model.getUrl() == null ? "" : model.getUrl();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(icon)) {
            byte[] bytes = downloadImage(icon);
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    bitmap = AppUtils.scaleBitmap(bitmap, 124, 104);
                }
            }
        }
        String timeString = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        // Sport pushes always use the film layout, whatever the type.
        RemoteViews rremoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_film);
        rremoteViews.setTextViewText(R.id.tv_title_film_notification, name);
        rremoteViews.setTextViewText(R.id.tv_info_film_notification, info);
        rremoteViews.setTextViewText(R.id.tv_time_film_notification, timeString);
        if (bitmap != null) {
            rremoteViews.setImageViewBitmap(R.id.iv_icon_film_notification, bitmap);
        }
        // Unlike the film path, this task receives no ticker and no model.
        mHandler.post(new SportNotificationTask(this, type, url, rremoteViews, name));
    }

    /**
     * Returns null on a malformed URL or an I/O failure; the read timeout is 5000 ms, no connect
     * timeout is set, and disconnect runs in finally whether or not the read succeeds.
     */
    public byte[] downloadImage(String url) {
        URL myFileUrl = null;
        byte[] bytes = null;
        HttpURLConnection conn = null;
        try {
            myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            InputStream is = conn.getInputStream();
            bytes = readStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bytes;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; an IOException partway through
     * returns the bytes read so far, and an empty stream gives a zero-length array that
     * BitmapFactory decodes to null.
     */
    public byte[] readStream(InputStream inputStream) {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    // state 为 0 时按 1 处理
    public void setPushState(Context context, int state) {
        if (state == 0)
            BadgeUtils.setBadgeCount(context, 1);
        else
            BadgeUtils.setBadgeCount(context, state);
    }
}
