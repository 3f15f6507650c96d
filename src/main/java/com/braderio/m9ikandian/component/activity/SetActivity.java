/*
 * Settings screen that shows each on/off switch as an open or closed image and flips it on tap.
 * Most switches are booleans in the default SharedPreferences under the KEY_ constants. Those read
 * as on until first saved. The rest go through SettingUtil or UserUtil setters that report
 * success. onResume reloads every switch state and the live player label, so changes made on other
 * screens show on return. initData loads a marker flag from a separate preferences file, shows the
 * cache size and version text, and posts a page visit; the version and cache rows start an update
 * check or cache clearing, each reporting through a message dialog.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.LiteHttp;
import com.braderio.m9ikandian.R;
import app.common.AppContext;
import app.media.util.AppVersionUtils;
import app.util.JsonUtils;
import app.common.DeviceConfig;
import app.tv.adb.ControlNotification;
import com.braderio.m9ikandian.common.util.HttpRequestUtil;
import com.braderio.m9ikandian.common.utils.SettingUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import app.common.ToastUtil;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.component.dialog.DialogSeting;
import com.braderio.m9ikandian.tools.cache.CacheUtil;
import com.braderio.m9ikandian.entity.UpdateModel;
import com.braderio.m9ikandian.base.entity.VibratorManager;
import com.braderio.m9ikandian.entity.httpparam.UpdateParam;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;

/**
 * 设置界面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Keys in the default SharedPreferences, read by getBooleanPref and written by
     * saveBooleanPref; a missing key reads as true, so each of these switches starts in the on
     * state.
     */
    public final static String KEY_NEW_NOTICE = "NEWNOTICE";//接收设备的push
    public final static String KEY_VOICE_REMIND = "VOICEREMIND";//接收播放推送音
    public final static String KEY_VIBRATOR = "VIBRATOR";//接收震动推送信息
    public final static String KEY_LOCK_SCREEN = "LOCKSCREEN";//锁屏
    public final static String KEY_VOICE = "VOICE";//语音控制
    public final static String KEY_SHAKE = "SHAKE";//震动控制
    public final static String KEY_CONNECT = "CONNECT";//是否自动连接
    public final static String KEY_CONTROL_TV_VOICE = "CONTROLTVVOICE";//语音控制是否控制电视音量
    public final static String KEY_AUTO_SHOW_CONTROL = "AUTOSHOWCONTROL";//程序切换后台是弹出手机控制面板
    public final static String KEY_WEB_PARAM = "WEBPARRM";
    /**
     * Switch images; setToggleImage sets each one to the open or closed icon and never stores
     * anything itself.
     */
    private ImageView voiceRemindToggle, newNoticeToggle, voiceToggle, shakeToggle, vibratorToggle, lockScreenToggle, controlTvVoiceToggle, showControlAutoToggle,
            autoPlayLiveToggle, keepScreenLightToggle, notifyCtrlToggle, clickSoundToggle, ctrlToggle;
    private TextView voiceRemindTitle, newNoticeTitle, voiceTitle, shakeTitle, vibratorTitle, lockScreenTitle, cacheTitle, livePlayerText,
            versionTitle, showControlAutoTitle, phoneControlTitle, cacheText, versionText;
    /**
     * Cached switch states. Pref-backed ones are re-read from storage right before each flip and
     * keep the pre-tap value afterwards. autoPlayLiveOn, keepScreenLightOn, notifyCtrlOn and
     * clickSoundOn change only when their setter returns true.
     */
    private boolean connectOn, voiceRemindOn, newNoticeOn, voiceOn, shakeOn, vibratorOn, lockScreenOn, controlTvVoiceOn, autoShowControlOn,
            autoPlayLiveOn, keepScreenLightOn, notifyCtrlOn, clickSoundOn;
    /**
     * cleanCacheLayout and versionLayout take clicks on their whole row, not on a toggle image.
     */
    private RelativeLayout shakeLayout, voiceLayout, cleanCacheLayout, versionLayout;//关闭新消息推送时 震动和声音布局要隐藏
    private ImageView autoConnectToggle, keepLightPoint;
    private TextView autoConnectText;
    /**
     * Most recently created dialog; showMessageDialog replaces it on every call, and checkUpdate's
     * callbacks dismiss whichever dialog it holds when the answer arrives.
     */
    private DialogSeting messageDialog;
    /**
     * Private preferences file holding whether the keep-screen-light marker is still shown; the
     * flag reads true until the first tap on that switch writes false.
     */
    private final String pointPrefsName = "sp_name_set_point";
    private final String keepLightKey = "sp_key_keep_light";
    private boolean keepLightFlag;
    private SharedPreferences pointPrefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void parseIntent(Intent intent) {
    }

    @Override
    protected void initView() {
        cacheText = (TextView) findViewById(R.id.tv_cache);
        cacheTitle = (TextView) findViewById(R.id.tv_cache_title);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionTitle = (TextView) findViewById(R.id.tv_version_title);
        lockScreenTitle = (TextView) findViewById(R.id.tv_lockScreen_title);
        lockScreenToggle = (ImageView) findViewById(R.id.iv_lockScreen_tooggen);
        voiceRemindTitle = (TextView) findViewById(R.id.tv_voiceRemind_title);
        voiceRemindToggle = (ImageView) findViewById(R.id.iv_voiceRemind_tooggen);
        voiceTitle = (TextView) findViewById(R.id.tv_voice_title);
        voiceToggle = (ImageView) findViewById(R.id.iv_voice_tooggen);
        vibratorTitle = (TextView) findViewById(R.id.tv_vibrator_title);
        vibratorToggle = (ImageView) findViewById(R.id.iv_vibrator_tooggen);
        shakeTitle = (TextView) findViewById(R.id.tv_shake_title);
        shakeToggle = (ImageView) findViewById(R.id.iv_shake_tooggen);
        newNoticeToggle = (ImageView) findViewById(R.id.iv_newNotice_tooggen);
        newNoticeTitle = (TextView) findViewById(R.id.tv_newNotice_title);
        autoConnectToggle = (ImageView) findViewById(R.id.iv_auto_connect_toggen);
        autoConnectText = (TextView) findViewById(R.id.tv_auto_connect);
        controlTvVoiceToggle = (ImageView) findViewById(R.id.iv_phone_control_tv_voice_tooggen);
        phoneControlTitle = (TextView) findViewById(R.id.tv_phone_control_tv_voice_tiltle);
        showControlAutoToggle = (ImageView) findViewById(R.id.iv_show_control_auto_tooggen);
        showControlAutoTitle = (TextView) findViewById(R.id.tv_show_control_auto_tiltle);
        autoPlayLiveToggle = (ImageView) findViewById(R.id.iv_auto_playlive_set_ac);
        keepScreenLightToggle = (ImageView) findViewById(R.id.iv_keep_screen_light_toggen_set_ac);
        notifyCtrlToggle = (ImageView) findViewById(R.id.iv_notifycation_ctrl_toggen);
        TextView clickSoundTitle = (TextView) findViewById(R.id.tv_click_sound_title_set_ac);
        clickSoundToggle = (ImageView) findViewById(R.id.iv_click_sound_set_ac);

        shakeLayout = (RelativeLayout) findViewById(R.id.rlt_shake);
        voiceLayout = (RelativeLayout) findViewById(R.id.rlt_voice);
        cleanCacheLayout = (RelativeLayout) findViewById(R.id.rlt_set_cleanCache);
        versionLayout = (RelativeLayout) findViewById(R.id.rlt_set_version);

        ctrlToggle = (ImageView) findViewById(R.id.iv_ctrl_toggen);
        keepLightPoint = (ImageView) findView(R.id.iv_point_keep_screen_light_set_ac);
        livePlayerText = (TextView) findView(R.id.tv_live_player_set_ac);

        autoConnectToggle.setOnClickListener(this);
        shakeToggle.setOnClickListener(this);
        voiceToggle.setOnClickListener(this);
        newNoticeToggle.setOnClickListener(this);
        vibratorToggle.setOnClickListener(this);
        voiceRemindToggle.setOnClickListener(this);
        lockScreenToggle.setOnClickListener(this);
        versionText.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        ctrlToggle.setOnClickListener(this);
        controlTvVoiceToggle.setOnClickListener(this);
        showControlAutoToggle.setOnClickListener(this);
        autoPlayLiveToggle.setOnClickListener(this);
        keepScreenLightToggle.setOnClickListener(this);
        notifyCtrlToggle.setOnClickListener(this);
        clickSoundToggle.setOnClickListener(this);
        // The live player row keeps no field; its click opens LivePlayerSelectActivity, and
        // onResume rebuilds the label on return.
        findView(R.id.rl_select_live_player_set_ac).setOnClickListener(this);
        // Only the cache row gets a long-press listener, and onLongClick takes no action for it.
        cleanCacheLayout.setOnLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // newNoticeOn also decides whether the shake and voice rows are visible, matching what the
        // newNotice click case does.
        newNoticeOn = getBooleanPref(KEY_NEW_NOTICE);
        setToggleImage(newNoticeToggle, newNoticeOn);
        if (newNoticeOn) {
            shakeLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            shakeLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }

        lockScreenOn = getBooleanPref(KEY_LOCK_SCREEN);
        setToggleImage(lockScreenToggle, lockScreenOn);
        vibratorOn = getBooleanPref(KEY_VIBRATOR);
        setToggleImage(vibratorToggle, vibratorOn);
        voiceRemindOn = getBooleanPref(KEY_VOICE_REMIND);
        setToggleImage(voiceRemindToggle, voiceRemindOn);
        shakeOn = getBooleanPref(KEY_SHAKE);
        setToggleImage(shakeToggle, shakeOn);
        voiceOn = getBooleanPref(KEY_VOICE);
        setToggleImage(voiceToggle, voiceOn);
        connectOn = getBooleanPref(KEY_CONNECT);
        setToggleImage(autoConnectToggle, connectOn);

        controlTvVoiceOn = getBooleanPref(KEY_CONTROL_TV_VOICE);
        setToggleImage(controlTvVoiceToggle, controlTvVoiceOn);
        autoShowControlOn = getBooleanPref(KEY_AUTO_SHOW_CONTROL);
        setToggleImage(showControlAutoToggle, autoShowControlOn);
        // These four states come from SettingUtil and UserUtil instead of the default preferences,
        // so their defaults are decided there rather than by getBooleanPref.
        autoPlayLiveOn = SettingUtil.isAutoPlayLive(this);
        setToggleImage(autoPlayLiveToggle, autoPlayLiveOn);
        keepScreenLightOn = SettingUtil.isKeepScreenLight(this);
        setToggleImage(keepScreenLightToggle, keepScreenLightOn);
        notifyCtrlOn = SettingUtil.isNotificationCtrlOn(this);
        setToggleImage(notifyCtrlToggle, notifyCtrlOn);
        //设置遥控0为手机控制
        int isCtrl = UserUtil.getCtrlMode(this);
        // Any mode other than 0 draws this switch closed.
        setToggleImage(ctrlToggle, isCtrl == 0);

        // Uses appName of the currently selected live player; rebuilding it on every resume is
        // what makes a new choice appear after coming back.
        livePlayerText.setText(String.format("当前使用%s，点击切换", SettingUtil.getLivePlayer(this).appName));
        clickSoundOn = UserUtil.isClickSoundOn(this);
        setToggleImage(clickSoundToggle, clickSoundOn);
    }

    @Override
    protected View createTitleBar() {
        return new TitleBar.Builder(this).setTitle("设置").setBackgroundColor(R.color.titlebar_bg).create();
    }

    @Override
    protected void initData() {
        // With nothing stored the marker is visible; once the keep-screen-light switch has been
        // tapped it stays hidden.
        pointPrefs = getSharedPreferences(pointPrefsName, MODE_PRIVATE);
        keepLightFlag = pointPrefs.getBoolean(keepLightKey, true);
        if (keepLightFlag) keepLightPoint.setVisibility(View.VISIBLE);
        else keepLightPoint.setVisibility(View.GONE);

        setPageName("SetActivity");
        // When the API base URL contains a particular address prefix, the version text gets an N
        // in front; otherwise the plain string resource is shown.
        String s = ApiUrls.baseUrl.contains("10.17.174.") ? "N" : "";
        versionText.setText(s + getString(R.string.version_text));
        // Size is measured from the external cache dir; any failure only prints the stack trace
        // and leaves the text as laid out.
        try {
            cacheText.setText(CacheUtil.getCacheSize(getExternalCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //用户行为统计
        HttpRequestUtil.postForm(liteHttp, ApiUrls.POST_BEHAVIOR, new String[]{"deviceId", "pageId", "userToken"}, new String[]{DeviceConfig.deviceId,
                "set.html", UserUtil.getUserToken(this)}, ApiUrls.POST_BEHAVIOR.hashCode(), null);
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void onClick(View view, int vid) {
        // Two patterns recur. Pref-backed switches read the stored value, save its negation and
        // draw the negation. Setter-backed switches flip their field only when the setter returns
        // true. Example: auto-connect never saved reads true, so the tap saves false and shows the
        // closed icon.
        switch (vid) {
            case R.id.iv_auto_connect_toggen:       //自动连接
                connectOn = getBooleanPref(KEY_CONNECT);
                saveBooleanPref(KEY_CONNECT, !connectOn);
                setToggleImage(autoConnectToggle, !connectOn);
                break;
            case R.id.iv_keep_screen_light_toggen_set_ac:       //屏幕常亮
                // The first tap hides the marker for good by writing false to the marker
                // preferences, whatever the setter below then returns.
                if (keepLightFlag) {
                    keepLightPoint.setVisibility(View.GONE);
                    keepLightFlag = false;
                    pointPrefs.edit().putBoolean(keepLightKey, false).apply();
                }
                // On success the window flag is applied at once so this screen follows the new
                // setting; on failure the field, flag and image all stay unchanged.
                if (SettingUtil.setKeepScreenLight(this, !keepScreenLightOn)) {
                    keepScreenLightOn = !keepScreenLightOn;
                    if (keepScreenLightOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    setToggleImage(keepScreenLightToggle, keepScreenLightOn);
                }
                break;
            case R.id.iv_click_sound_set_ac:
                if (UserUtil.setClickSound(this, !clickSoundOn)) {
                    clickSoundOn = !clickSoundOn;
                    setToggleImage(clickSoundToggle, clickSoundOn);
                }
                break;
            case R.id.iv_auto_playlive_set_ac:      //推送自动播放直播
                if (SettingUtil.setAutoPlayLive(this, !autoPlayLiveOn)) {
                    autoPlayLiveOn = !autoPlayLiveOn;
                    setToggleImage(autoPlayLiveToggle, autoPlayLiveOn);
                }
                break;
            case R.id.iv_notifycation_ctrl_toggen:  //通知栏快捷键
                if (SettingUtil.setNotificationCtrl(this, !notifyCtrlOn)) {
                    notifyCtrlOn = !notifyCtrlOn;
                    setToggleImage(notifyCtrlToggle, notifyCtrlOn);
                }
                // Runs even when saving failed, so the notification then follows the unchanged
                // pre-tap state.
                if (notifyCtrlOn) ControlNotification.getInstance(this).show();
                else ControlNotification.getInstance(this).cancel();
                break;
            case R.id.iv_ctrl_toggen:  //手机遥控
                // Mode 0 becomes 1 and any other mode becomes 0; the mode is then read back to
                // draw the icon, so the image reflects what was actually stored.
                UserUtil.setCtrlMode(this, 0 == UserUtil.getCtrlMode(this) ? 1 : 0);
                setToggleImage(ctrlToggle, 0 == UserUtil.getCtrlMode(this));
                break;
            case R.id.rl_select_live_player_set_ac:
                startActivity(new Intent(this, LivePlayerSelectActivity.class));
                break;
            case R.id.iv_shake_tooggen://是否震动
                shakeOn = getBooleanPref(KEY_SHAKE);
                // vibrate(70) is called only when the switch goes from off to on.
                if (!shakeOn) {
                    VibratorManager.getInstace(AppContext.mContext).vibrate(70);
                }
                saveBooleanPref(KEY_SHAKE, !shakeOn);
                setToggleImage(shakeToggle, !shakeOn);
                break;
            case R.id.iv_voice_tooggen://开启语音控制
                voiceOn = getBooleanPref(KEY_VOICE);
                saveBooleanPref(KEY_VOICE, !voiceOn);
                setToggleImage(voiceToggle, !voiceOn);
                break;
            case R.id.iv_newNotice_tooggen://是否收到push

                // Tells the server the new push status before saving locally. When currently on,
                // it posts noPush and hides the shake and voice rows; otherwise it posts Push and
                // shows them. The null listener means the reply is not handled, so the local
                // setting flips whether or not the post succeeds.
                newNoticeOn = getBooleanPref(KEY_NEW_NOTICE);
                LiteHttp mHttpUtils = AppContext.getInstance().getLiteHttp();
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.mContext);
                if (newNoticeOn) {
                    HttpRequestUtil.postForm(mHttpUtils, ApiUrls.PUSH_STATUS, new String[]{"deviceId", "status", "userId", "phoneType"}, new
                            String[]{DeviceConfig.deviceId, "noPush", UserUtil.getUserToken(this), "Android"}, ApiUrls.PUSH_STATUS_CODE, null);
                    shakeLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.GONE);
                } else {
                    HttpRequestUtil.postForm(mHttpUtils, ApiUrls.PUSH_STATUS, new String[]{"deviceId", "status", "userId", "phoneType"}, new
                            String[]{DeviceConfig.deviceId, "Push", UserUtil.getUserToken(this), "Android"}, ApiUrls.PUSH_STATUS_CODE, null);
                    shakeLayout.setVisibility(View.VISIBLE);
                    voiceLayout.setVisibility(View.VISIBLE);

                }
                saveBooleanPref(KEY_NEW_NOTICE, !newNoticeOn);
                setToggleImage(newNoticeToggle, !newNoticeOn);
                break;
            case R.id.iv_vibrator_tooggen://是否收到震动推送
                vibratorOn = getBooleanPref(KEY_VIBRATOR);
                if (!vibratorOn) {
                    VibratorManager.getInstace(AppContext.mContext).vibrate(70);
                }
                saveBooleanPref(KEY_VIBRATOR, !vibratorOn);
                setToggleImage(vibratorToggle, !vibratorOn);
                break;
            case R.id.iv_voiceRemind_tooggen://是否收到通知音
                // Sets the shared voiceRemindChanged flag in SettingUtil on every tap, before the
                // stored value flips.
                SettingUtil.voiceRemindChanged = true;
                voiceRemindOn = getBooleanPref(KEY_VOICE_REMIND);
                if (voiceRemindOn) {

                }
                saveBooleanPref(KEY_VOICE_REMIND, !voiceRemindOn);
                setToggleImage(voiceRemindToggle, !voiceRemindOn);
                break;
            case R.id.iv_lockScreen_tooggen://锁屏
                lockScreenOn = getBooleanPref(KEY_LOCK_SCREEN);
                if (lockScreenOn) {

                }
                saveBooleanPref(KEY_LOCK_SCREEN, !lockScreenOn);
                setToggleImage(lockScreenToggle, !lockScreenOn);
                break;
            case R.id.iv_phone_control_tv_voice_tooggen://语音控制是否控制电视音量
                // Same shared-flag step as the voice remind case, through controlTvVoiceChanged.
                SettingUtil.controlTvVoiceChanged = true;
                controlTvVoiceOn = getBooleanPref(KEY_CONTROL_TV_VOICE);
                saveBooleanPref(KEY_CONTROL_TV_VOICE, !controlTvVoiceOn);
                setToggleImage(controlTvVoiceToggle, !controlTvVoiceOn);
                break;
            case R.id.iv_show_control_auto_tooggen://程序切换后台时是否弹出手机控制面板
                autoShowControlOn = getBooleanPref(KEY_AUTO_SHOW_CONTROL);
                saveBooleanPref(KEY_AUTO_SHOW_CONTROL, !autoShowControlOn);
                setToggleImage(showControlAutoToggle, !autoShowControlOn);
                break;
            case R.id.rlt_set_version://版本
                // showMessageDialog stores a new dialog, and the check starts only while that
                // dialog is not marked dismissed; the callbacks close it and show the result in
                // another dialog.
                showMessageDialog("正在检查新版本..");
                if (!messageDialog.dismissed) checkUpdate();
                break;
            case R.id.rlt_set_cleanCache://清理缓存
                // Only READ_EXTERNAL_STORAGE is checked; without it a toast asks the user to allow
                // storage access and nothing is cleared.
                if (ContextCompat.checkSelfPermission(AppContext.mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    CacheUtil.clearAllCache(AppContext.mContext);
                    showMessageDialog("成功清理缓存！");
                    try {
                        // Measured again after clearing so the row shows the new size; a failure
                        // only prints the trace and keeps the old text.
                        cacheText.setText(CacheUtil.getCacheSize(getExternalCacheDir()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    ToastUtil.show(AppContext.mContext, "权限不足，请到手机设置-权限管理-允许读写存储");
                }
                break;
        }
    }

    private void checkUpdate() {
        // Sends the installed version code as a string plus the install resource type and channel,
        // under request code 1.
        HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.CHECK_UPDATE, new UpdateParam("" + AppVersionUtils.getVersionCode(AppContext.mContext),
                DeviceConfig.installResourceType, DeviceConfig.channel), 1, new HttpErrorListener() {
            @Override
            public void onRequestSuccess(int requestCode, String data) {

                // The reply is parsed into UpdateModel and its info's version code compared with
                // the installed one: equal or lower shows the up-to-date message, higher shows the
                // found message with the version name. Example: server 12 against installed 12
                // reports latest.
                UpdateModel updateModel = JsonUtils.fromJson(data, UpdateModel.class);

                String versionName = updateModel.getInfo().getVersionName();
                final int versionCode = updateModel.getInfo().getVersionCode();
                messageDialog.dismiss();
                if (versionCode <= AppVersionUtils.getVersionCode(AppContext.mContext)) {
                    showMessageDialog("已经是最新版本");
                } else {
                    showMessageDialog("检查到最新版本" + versionName);
                }
            }

            @Override
            public void onRequestError(int requestCode, com.litesuits.http.exception.HttpException error, int code) {
                // Any request error closes the checking dialog and shows a retry-later message
                // instead.
                messageDialog.dismiss();
                showMessageDialog("检查更新失败,请稍后重试");
            }
        });

    }

    private void setToggleImage(ImageView toggleImage, boolean isOpen) {
        if (isOpen) {
            toggleImage.setImageResource(R.mipmap.icon_seting_open);
        } else {
            toggleImage.setImageResource(R.mipmap.icon_seting_close);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 显示提示对话框
     */
    public void showMessageDialog(String version) {
        // Each call builds a fresh DialogSeting shown with an empty tag; the parameter is any
        // message text, not only a version.
        messageDialog = new DialogSeting();
        messageDialog.setMessage(version);
        messageDialog.show(getSupportFragmentManager(), "");
    }

    //获取布尔类型的配置
    private boolean getBooleanPref(String key) {
        // Reads through the app context's default SharedPreferences, returning true whenever the
        // key is missing.
        return PreferenceManager.getDefaultSharedPreferences(AppContext.mContext).getBoolean(key, true);
    }

    /**
     * 将布尔配置信息保存.
     */
    private void saveBooleanPref(String key, boolean value) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the getBooleanPref on the next tap already sees the new value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContext.mContext).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_set_cleanCache:
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
