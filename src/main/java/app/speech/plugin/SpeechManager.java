/*
 * Drives voice control of a TV from the phone. It loads the speech engine's native library from
 * the plugin directory, configures a cloud recognizer and shows a video-command or search dialog.
 * The last recognized phrase becomes either a key event sent over the TV connection or a search
 * string passed to the caller's callback. The usual order is getInstance, then init (word lists,
 * CPU ABI, library load, recognizer), then actionRecode, which either starts listening or starts
 * downloading the plugin when the library is missing. Results build up in resultMap and resultList
 * until destroy clears them, nulls the singleton and releases the recognizer, so the next
 * getInstance creates a fresh manager.
 */
package app.speech.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.common.AppConfig;
import app.common.AppUrls;
import app.common.DeviceInfo;
import app.common.StorageDirs;
import app.common.ToastUtil;
import app.common.net.CoreManager;
import app.common.net.RequestTask;
import app.film.module.R;
import app.film.module.speech.dialog.DownloadDialog;
import app.film.module.speech.dialog.SearchDialog;
import app.film.module.speech.dialog.VideoDialog;
import app.tv.adb.TvConnection;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.braderio.m9ikandian.model.connect.packet.requst.Speech2TVReq;
import com.braderio.m9ikandian.router.SpeechSearchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both dialog listener interfaces so the video and search dialogs report user actions
 * (stop, retry, abort, dismiss, jump to detail) straight back to this manager.
 */
public class SpeechManager implements VideoDialog.VideoDialogListener, SearchDialog.SearchDialogListener {
    public static final int CODE_PLUGIN_LOADING = 62;
    public static final int CODE_DOWNLOAD_TIP = 61;
    public static final String SDK_NAME = "xunfei";
    public static final int TYPE_SPEECH_END = 3;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_ACTION = 1;
    public static final String LOG_TAG = "SpeechManager";
    public static final int MODE_SEARCH = 1;
    public static final int MODE_VIDEO = 0;
    /**
     * Plugin subdirectory name and download parameter: initCpuType overwrites it with armeabi-v7a,
     * x86 or armeabi, and loadNativeLib builds the library path from it.
     */
    public static String cpuAbi = "armeabi";

    // key codes
    public static final int KEY_CONFIRM = 4;
    /**
     * These go into the key field of the TV request through sendSpeechEvent; the volume and
     * standby commands in processText pass their own literal values instead.
     */
    public static final int KEY_HOME = 5;
    public static final int KEY_BACK = 6;

    public static final int TYPE_RETRY = 2;
    public static final int TYPE_NOTICE = 3;

    /**
     * Sent with the plugin download request; actionRecode replaces it with a different value when
     * the host package matches one specific name.
     */
    public String packageName = "9itv";
    public String basePath;
    public Context mContext;
    /**
     * Set by initCpuType to 1, 2 or 3 alongside cpuAbi.
     */
    public static int cpuType;
    /**
     * Status passed to videoDialog.updateStatus while a recognized command is being sent to the
     * TV.
     */
    public static final int WAITING = 0x0007;
    public String engineType = "cloud";
    /**
     * Only startListening writes it, with the code returned by recognizer.startListening; nonzero
     * means listening did not start.
     */
    public int ret = 0;// 函数调用返回值
    public boolean destroyed;
    /**
     * Set by onManualStop and onStopManually, reset to false by destroy.
     */
    public boolean manualStopped;


    /**
     * Shared by getInstance; destroy nulls it, so the next getInstance builds a new manager with
     * empty state and no dialogs.
     */
    public static SpeechManager instance;
    /**
     * MODE_VIDEO or MODE_SEARCH; picks which dialog showDialog builds and which branches
     * processText and actionRecode take.
     */
    public int mode = MODE_VIDEO;// default video dialog
    /**
     * actionRecode clears it and destroy sets it back; showDialog and showDownloadDialog do
     * nothing while it is true, so a destroy before a dialog appears suppresses that dialog.
     */
    public boolean isIdle = true;
    /**
     * Static, so it outlives destroy and later managers skip the download path; loadNativeLib sets
     * it after System.load returns.
     */
    public static boolean isLibLoaded;
    public static boolean isDialogBusy;
    public static final int STATE_ACTIVE = 1;

    // 语音识别对象
    public SpeechRecognizer recognizer;
    // 用HashMap存储听写结果
    public HashMap<String, String> resultMap = new LinkedHashMap<>();
    /**
     * Each entry is the whole concatenated transcript after one result arrives; onEnd and
     * onSpeechEnd read only the last entry.
     */
    public ArrayList<String> resultList = new ArrayList<>();

    /**
     * Handed to the SearchDialog constructor; filled through accessSetSearchResults.
     */
    public List<String> searchResults;
    public VideoDialog videoDialog;
    public SearchDialog searchDialog;
    /**
     * Command phrase lists from string array resources, loaded by loadCommandWords; processText
     * compares the cleaned transcript to each entry for exact equality.
     */
    public String[] enterWords;
    public String[] backWords;
    public String[] homeWords;
    public String[] soundUpWords;
    public String[] soundDownWords;
    public String[] noVoiceWords;
    public String[] closeWords;
    /**
     * Regular expressions from resources; each must match the whole cleaned transcript and must
     * have a capture group 1, which becomes the search term.
     */
    public String[] wordPatterns;
    public DownloadDialog downloadDialog;
    /**
     * The caller's callback; it receives search terms and detail urls, and while it is null
     * unmatched speech and search matches are dropped. destroy leaves it set.
     */
    public SpeechSearchCallback call;

    /**
     * Only stores the context; init has to run before actionRecode, because processText iterates
     * the word arrays and listening needs the recognizer.
     */
    public SpeechManager(Context context) {
        mContext = context;
    }

    /**
     * Joins the first two supported ABIs into one string, e.g. arm64-v8a and armeabi-v7a give
     * "arm64-v8aarmeabi-v7a", so initCpuType's substring checks can see a 32-bit fallback ABI;
     * before API 21 it uses CPU_ABI alone.
     */
    public static String getAbi() {
        String abi = "";
        if (Build.VERSION.SDK_INT >= 21) {
            // 只支持一种 ABI 的设备没有第二项
            abi = Build.SUPPORTED_ABIS.length > 1 ? Build.SUPPORTED_ABIS[0] + Build.SUPPORTED_ABIS[1] : Build.SUPPORTED_ABIS[0];
            Log.i(LOG_TAG,""+Build.SUPPORTED_ABIS[0]);
        } else {
            Log.i(LOG_TAG,""+Build.CPU_ABI);
            abi = Build.CPU_ABI;
        }
        return abi;
    }

    /**
     * Builds and shows the dialog for the given mode only while a session is active (isIdle
     * false). The search dialog is stretched to full width with no padding, and a bad window token
     * is caught so a closed screen does not crash the call.
     */
    private void showDialog(Context context, int mode) {
        isDialogBusy = false;
        if (!isIdle) {
            if (mode == MODE_VIDEO) {
                videoDialog = new VideoDialog(context, R.style.myDialog, R.layout.dialog_xf_video, mode, this);
                videoDialog.show();
            } else if (mode == MODE_SEARCH) {
                searchDialog = new SearchDialog(context, R.style.myDialog, R.layout.dialog_xf_search, mode, searchResults, this);
                Window window = searchDialog.getWindow();
                View view = window.getDecorView();
                view.setPadding(0,0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                try {
                    // A context that is not an Activity, or one that is finishing, leaves the
                    // search dialog built but not shown; the video dialog has no such check.
                    if(context instanceof Activity) {
                        if(!((Activity) context).isFinishing()) {
                            searchDialog.show();
                        }
                    }

                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    private void processText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // 去符号
            String result = text.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]", "").trim();
            // Stripping ASCII and full-width punctuation lets a transcript such as one with a
            // trailing full stop equal a resource phrase exactly.
            logInfo("去符号:" + result);
            // flag marks that anything matched and num records which kind: 1 to 7 for the command
            // lists in the order checked below, 8 for a search pattern.
            int flag = 0;
            int num = -1;
            if(mode == MODE_VIDEO) {
                // The loops don't break, so a phrase present in several lists takes the kind of
                // the later list; no command counts unless the video dialog is showing.
                for (int j = 0; j < enterWords.length; j++) {
                    if (result.equals(enterWords[j])) {
                        if (videoDialog != null && videoDialog.isShowing()) {
                            flag = 1;
                            num = 1;
                        }
                    }
                }
                for (int j = 0; j < backWords.length; j++) {
                    if (result.equals(backWords[j])) {
                        if (videoDialog != null && videoDialog.isShowing()) {
                            flag = 1;
                            num = 2;
                        }
                    }
                }
                for (int j = 0; j < homeWords.length; j++) {
                    if (result.equals(homeWords[j])) {
                        if (videoDialog != null && videoDialog.isShowing()) {
                            flag = 1;
                            num = 3;
                        }
                    }
                }
                for (int j = 0; j < soundUpWords.length; j++) {
                    if (result.equals(soundUpWords[j])) {
                        if (videoDialog != null && videoDialog.isShowing()) {
                            flag = 1;
                            num = 4;
                        }
                    }
                }
                for (int j = 0; j < soundDownWords.length; j++) {
                    if (result.equals(soundDownWords[j])) {
                        if (videoDialog != null && videoDialog.isShowing()) {
                            flag = 1;
                            num = 5;
                        }
                    }
                }
                for (int j = 0; j < noVoiceWords.length; j++) {
                    if (result.equals(noVoiceWords[j])) {
                        if (videoDialog != null && videoDialog.isShowing()) {
                            flag = 1;
                            num = 6;
                        }
                    }
                }
                for (int j = 0; j < closeWords.length; j++) {
                    if (result.equals(closeWords[j])) {
                        if (videoDialog != null && videoDialog.isShowing()) {
                            flag = 1;
                            num = 7;
                        }
                    }
                }
            }
            String searchResult = null;
            // Patterns are tried only when no command matched; all are tested, so the last
            // matching pattern supplies searchResult.
            if (flag == 0) {
                for (int j = 0; j < wordPatterns.length; j++) {
                    String wordPattern = wordPatterns[j];
                    Pattern p = Pattern.compile(wordPattern);
                    Matcher m = p.matcher(result);
                    if(m.matches()) {
                        searchResult = m.group(1);
                        flag = 1;
                        num = 8;
                    }
                }
            }
            // Unmatched text is treated as a free search: the dialog closes, the end event and
            // callback get the whole cleaned text, and the session is destroyed. Without a
            // callback the text is only logged and the dialog stays open.
            if (flag == 0) {
                logInfo("无匹配结果");
                if (call != null && !TextUtils.isEmpty(result)) {
                    if (mode == MODE_VIDEO) {
                        if (videoDialog != null && videoDialog.isShowing()) {
                            videoDialog.dismiss();
                        }
                    } else if (mode == MODE_SEARCH) {
                        if (searchDialog != null && searchDialog.isShowing()) {
                            searchDialog.dismiss();
                        }
                    }
                    sendSpeechEvent(TYPE_SPEECH_END, 0, result);
                    call.callback(result);
                    destroy();
                }
            } else {
                // Each command branch shows the command in the dialog, then updates status and
                // sends the key to the TV only if the dialog is still showing; the session is not
                // destroyed, so listening can continue.
                if (num == 1) {
                    if (mode == MODE_VIDEO) {
                        if (videoDialog != null) {
                            videoDialog.showCommand(1);
                            if (videoDialog.isShowing()) {
                                videoDialog.updateStatus(WAITING, "确定命令");
                                sendSpeechEvent(0, KEY_CONFIRM, result);
                                logInfo("ok键");
                            }
                        }
                    }
                } else if (num == 2) {
                    if (mode == MODE_VIDEO) {
                        if (videoDialog != null) {
                            videoDialog.showCommand(2);
                            if (videoDialog.isShowing()) {
                                videoDialog.updateStatus(WAITING, "返回命令");
                                sendSpeechEvent(0, KEY_BACK, result);
                                logInfo("返回键");
                            }
                        }
                    }
                } else if (num == 3) {
                    if (mode == MODE_VIDEO) {
                        if (videoDialog != null) {
                            videoDialog.showCommand(3);
                            if (videoDialog.isShowing()) {
                                videoDialog.updateStatus(WAITING, "主页命令");
                                sendSpeechEvent(0, KEY_HOME, result);
                                logInfo("home键");
                            }
                        }
                    }
                } else if (num == 4) {
                    if (mode == MODE_VIDEO) {
                        if (videoDialog != null) {
                            videoDialog.showCommand(4);
                            if (videoDialog.isShowing()) {
                                videoDialog.updateStatus(WAITING, "调大声音命令");
                                sendSpeechEvent(0, 7, result);
                                logInfo("声音增大键");
                            }
                        }
                    }
                } else if (num == 5) {
                    if (mode == MODE_VIDEO) {
                        if (videoDialog != null) {
                            videoDialog.showCommand(5);
                            if (videoDialog.isShowing()) {
                                videoDialog.updateStatus(WAITING, "调小声音命令");
                                sendSpeechEvent(0, 8, result);
                                logInfo("声音减小键");
                            }
                        }
                    }
                } else if (num == 6) {
                    if (mode == MODE_VIDEO) {
                        if (videoDialog != null) {
                            videoDialog.showCommand(6);
                            if (videoDialog.isShowing()) {
                                videoDialog.updateStatus(WAITING, "静音命令");
                                // Mute is sent as an event type with key 0, unlike the other
                                // commands, which send type 0 with a key value.
                                sendSpeechEvent(5, 0, result);
                                logInfo("静音键");
                            }
                        }
                    }
                } else if (num == 7) {
                    if (mode == MODE_VIDEO) {
                        if (videoDialog != null) {
                            videoDialog.showCommand(7);
                            if (videoDialog.isShowing()) {
                                videoDialog.updateStatus(WAITING, "待机命令");
                                sendSpeechEvent(0, 9, result);
                                logInfo("待机按键");
                            }
                        }
                    }
                } else if (num == 8) {
                    // A search match closes the dialog and destroys the session only when the
                    // dialog is visible, but the callback and end event fire either way; they
                    // still work after destroy because call is kept. An empty capture or a null
                    // callback skips everything.
                    if (call != null && !TextUtils.isEmpty(searchResult)) {
                        logInfo("搜索已匹配");
                        if (mode == MODE_VIDEO) {
                            if (videoDialog != null && videoDialog.isShowing()) {
                                videoDialog.dismiss();
                                destroy();
                            }
                            call.callback(searchResult);
                            sendSpeechEvent(TYPE_SPEECH_END, 0, searchResult);
                        } else if (mode == MODE_SEARCH) {
                            if (searchDialog != null && searchDialog.isShowing()) {
                                searchDialog.dismiss();
                                destroy();
                            }
                            call.callback(searchResult);
                            sendSpeechEvent(TYPE_SPEECH_END, 0, searchResult);
                        }
                    }
                }
            }
        } else {
            // Empty input only sets status 6, with no message, on whichever dialog of the current
            // mode is showing.
            logInfo("数据为空");
            if (mode == MODE_VIDEO) {
                if (videoDialog != null && videoDialog.isShowing()) {
                    videoDialog.updateStatus(6, null);
                }
            } else if (mode == MODE_SEARCH) {
                if (searchDialog != null && searchDialog.isShowing()) {
                    searchDialog.updateStatus(6, null);
                }
            }
        }
    }

    private void logInfo(String text) {
        Log.i(LOG_TAG, text);
    }


    /**
     * Looks for the engine library at the plugin directory plus cpuAbi plus libmsc.so, so
     * initCpuType must run first. Returns false when the file is absent, which makes init skip SDK
     * setup.
     */
    private boolean loadNativeLib(Context mContext) {
        basePath = StorageDirs.getPluginDir(mContext);

        String mscLibPath = basePath + cpuAbi + File.separator + "libmsc.so";

        File file = new File(mscLibPath);
        boolean exist = file.exists();
        if (exist) {
            Log.i(LOG_TAG, "check 1");
            System.load(file.getAbsolutePath());
            isLibLoaded = true;
            return true;
        }
        Log.i(LOG_TAG, "check 2");
        return false;
    }

    /**
     * Registers the speech SDK with an app id from AppConfig: one specific host package gets the
     * partner id, any other the default. The SDK call uses mContext rather than the parameter.
     */
    private void initSpeechUtility(Context context) {
        if ("com.cantv.remote.assistant.android".equals(context.getPackageName())) {
            SpeechUtility.createUtility(mContext, "appid=" + AppConfig.SPEECH_APP_ID_PARTNER);
        } else {
            SpeechUtility.createUtility(mContext, "appid=" + AppConfig.SPEECH_APP_ID);
        }


    }

    /**
     * setRecognizerParams reads engineType, which starts as "cloud", so the parameters are applied
     * before the field is set to the cloud constant.
     */
    private void createRecognizer(Context context) {
        recognizer = SpeechRecognizer.createRecognizer(context, mInitListener);
        setRecognizerParams();
        engineType = SpeechConstant.TYPE_CLOUD;

    }

    /**
     * Shows the download tip only while a session is active.
     */
    private void showDownloadDialog(Context context) {
        if (!isIdle) {
            downloadDialog = new DownloadDialog(context, R.style.myDialog, R.layout.dialog_xf_downloading_tip);
            downloadDialog.show();
        }
    }

    /**
     * Lazily creates the shared manager; the context passed here is kept only until init replaces
     * mContext.
     */
    public static SpeechManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechManager(context);
        }
        return instance;
    }

    /**
     * Maps the joined ABI string to a plugin directory: any v7a wins, then x86, else armeabi. For
     * example "arm64-v8aarmeabi-v7a" gives armeabi-v7a and "x86_64x86" gives x86; an empty string
     * leaves the previous values.
     */
    private void initCpuType() {
        String abi = getAbi();
        if (!TextUtils.isEmpty(abi)) {
            if (abi.contains("v7a")) {
                cpuType = 2;
                cpuAbi = "armeabi-v7a";
            } else if (abi.contains("x86")) {
                cpuType = 3;
                cpuAbi = "x86";
            } else {
                cpuType = 1;
                cpuAbi = "armeabi";
            }
        }
    }

    /**
     * Reads through mContext, so init sets the context first; processText fails on these arrays if
     * this has not run.
     */
    private void loadCommandWords() {
        enterWords = mContext.getResources().getStringArray(R.array.speech_action_enter);
        backWords = mContext.getResources().getStringArray(R.array.speech_action_back);
        homeWords = mContext.getResources().getStringArray(R.array.speech_action_home);
        soundUpWords = mContext.getResources().getStringArray(R.array.speech_action_sound_up);
        soundDownWords = mContext.getResources().getStringArray(R.array.speech_action_sound_down);
        noVoiceWords = mContext.getResources().getStringArray(R.array.speech_action_no_voice);
        closeWords = mContext.getResources().getStringArray(R.array.speech_action_close);
        wordPatterns = mContext.getResources().getStringArray(R.array.speech_word_match);
    }

    /**
     * Starts a network request whose response is handled by a HotWordCallback bound to this
     * manager.
     */
    public void loadGrammar() {
        RequestTask requestTask = new RequestTask(CoreManager.getInstance());
        requestTask.execute(new HotWordCallback(this));
    }


    /**
     * Ends the session: nulls the singleton and the dialog references without dismissing them
     * (callers dismiss first), resets flags, clears collected results, and stops, cancels and
     * destroys the recognizer. isLibLoaded and call are left as they are.
     */
    public void destroy() {
        logInfo("销毁");
        instance = null;
        videoDialog = null;
        searchDialog = null;
        downloadDialog = null;
        isIdle = true;
        destroyed = true;
        manualStopped = false;
        resultMap.clear();
        resultList.clear();
        if (recognizer != null) {
            recognizer.stopListening();
            recognizer.cancel();
            recognizer.destroy();
        }

    }

    /**
     * 参数设置
     */
    public void setRecognizerParams() {
        // Does nothing until createRecognizer has assigned the recognizer.
        if (recognizer != null) {
            // 设置引擎类型
            recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
            // 设置返回结果格式
            recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
            // The grammar id comes from DeviceInfo for this context and is passed under the raw
            // key cloud_grammar.
            String grammar = DeviceInfo.getCloudGrammar(mContext);
            recognizer.setParameter("cloud_grammar", grammar);
            // 结果不带标点
            recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
            // 设置语音前端点:静音超时时间，单位ms，即用户多长时间不说话则当做超时处理
            recognizer.setParameter(SpeechConstant.VAD_BOS, "5000");
            // 设置语音后端点:后端点静音检测时间，单位ms，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
            // 设置音频保存格式和路径
            recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");

        }
    }

    /**
     * 开始听写
     */
    public void startListening() {
        // Marks the video dialog's static state as listening before starting, even when no
        // recognizer exists; results are delivered to recognizerListener.
        VideoDialog.listenState = 1;
        if (recognizer != null) {
            ret = recognizer.startListening(recognizerListener);
            if (ret != 0) {
                // 听写失败
            }
        } else {
            Log.i(LOG_TAG, "初始化失败");
        }
    }


    /**
     * 初始化监听器
     */
    public InitListener mInitListener = new SpeechInitListener(this);

    /**
     * Ignores empty urls; otherwise it closes the search dialog and destroys the session before
     * handing the url to the callback, which destroy leaves in place.
     */
    @Override
    public void onJumpDetail(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (searchDialog != null && searchDialog.isShowing()) {
                searchDialog.dismiss();
            }
            destroy();
            if (call != null) {
                call.jumpDetailCallback(url);
            }
        }
    }

    /**
     * cancel drops the recognition in progress without processing any result and leaves the
     * session open.
     */
    @Override
    public void onAbort() {
        if(recognizer == null){
            return;
        }
        recognizer.cancel();
    }

    /**
     * stopListening ends recording but lets the engine finish and deliver results; manualStopped
     * records that the user asked for the stop.
     */
    @Override
    public void onManualStop() {
        Log.i(LOG_TAG, "s-manualStop");
        if (recognizer == null) {
            Log.i(LOG_TAG, "mAsr = null");
            return;
        } else {
            recognizer.stopListening();
            manualStopped = true;
        }
    }

    /**
     * Listens again with the same recognizer; resultMap and resultList are not cleared here.
     */
    @Override
    public void onRestart() {
        startListening();
    }

    @Override
    public void onCancelListening() {
        if(recognizer == null){
            return;
        }
        recognizer.cancel();
    }

    /**
     * Stops recording and processes only the newest resultList entry, the full transcript so far;
     * nothing happens when no non-empty result has arrived.
     */
    @Override
    public void onSpeechEnd() {
        Log.i(LOG_TAG, "s-end");
        if(recognizer == null){
            return;
        }
        recognizer.stopListening();
        // 取最后一次结果并解析命令词
        String result = null;
        if(resultList != null) {
            if (resultList.size() > 0) {
                result = resultList.get(resultList.size() - 1);
            }
        }
        if (!TextUtils.isEmpty(result)) {
            Log.d(LOG_TAG, "s-识别结果:" + result);
            processText(result);
        }
    }

    /**
     * Destroys the session first, then tells the TV with event type 4, key 0 and empty text.
     */
    @Override
    public void onDismiss() {
        destroy();
        sendSpeechEvent(4, 0, "");
    }

    @Override
    public void onClose() {
        destroy();
        sendSpeechEvent(4, 0, "");
    }

    public RecognizerListener recognizerListener = new RecognizerCallback(this);

    /**
     * Same as onRestart: earlier results stay in the collections.
     */
    @Override
    public void onRetry() {
        startListening();
    }

    /**
     * Starts a voice session: stores the callback and clears isIdle so dialogs may appear. With
     * the library loaded it shows the mode's dialog and listens, and the first video session sends
     * event 4 with key 1 once, guarded by the static Speech2TVReq.hasRun. Otherwise it shows a
     * download dialog (video) or a toast (search) and asks SpeechPluginDownloader for the plugin
     * matching cpuAbi, with SpeechManagerDownloadListener handling the outcome.
     */
    public void actionRecode(Context context, SpeechSearchCallback call) {
        this.call = call;
        isIdle = false;

        if (isLibLoaded) {
            showDialog(context, mode);
            startListening();

            if(mode == MODE_VIDEO && !Speech2TVReq.hasRun){
                Speech2TVReq.hasRun = true;
                Speech2TVReq.closeTip = true;
                sendSpeechEvent(4, 1,"");
            }

        } else {
            logInfo("DownLoading... cuptype=" + cpuAbi);
            if (TextUtils.isEmpty(cpuAbi)) {
                return;
            }
            if (mode == MODE_VIDEO) {
                showDownloadDialog(context);
            } else if (mode == MODE_SEARCH) {
                ToastUtil.show(mContext, "语音插件下载中...");
            }
            // The host package name decides the packageName sent with the download request.
            if ("com.cantv.remote.assistant.android".equals(context.getPackageName())) {
                packageName = "cantv";
            }
            Log.i(LOG_TAG, "url:" + AppUrls.sdkFileUrl + "?sdk_name=" + SDK_NAME + "&cpu=" + cpuAbi + "&packageName=" + packageName);
            SpeechPluginDownloader.getInstance(context).checkAndDownload(SDK_NAME, cpuAbi, packageName, new SpeechManagerDownloadListener(this));
        }

    }

    /**
     * Must run before actionRecode: it replaces mContext, loads the command words, picks the ABI
     * and, only if the library file exists, registers the SDK and creates the recognizer.
     */
    public void init(Context context, int mode) {
        mContext = context;
        this.mode = mode;
        loadCommandWords();
        initCpuType();
        if (loadNativeLib(context)) {
            // App ID为分配的在线语记ID设置
            initSpeechUtility(context);
            // 1.创建 SpeechRecognizer 对象
            createRecognizer(context);
        }
    }

    /**
     * Same effect as onManualStop, reached through the other listener interface.
     */
    @Override
    public void onStopManually() {
        Log.i(LOG_TAG, "manualStop");
        if (recognizer == null) {
            Log.i(LOG_TAG, "mAsr = null");
            return;
        } else {
            recognizer.stopListening();
            manualStopped = true;
        }
    }

    /**
     * Only changes the field; an already open dialog is not rebuilt.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Same steps as onSpeechEnd, reached through the other listener interface.
     */
    @Override
    public void onEnd() {
        Log.i(LOG_TAG, "end");
        if(recognizer == null){
            return;
        }
        recognizer.stopListening();
        // 取最后一次结果并解析命令词
        String result = null;
        if(resultList != null) {
            if (resultList.size() > 0) {
                result = resultList.get(resultList.size() - 1);
            }
        }
        if (!TextUtils.isEmpty(result)) {
            Log.d(LOG_TAG, "识别结果:" + result);
            processText(result);
        }
    }

    /**
     * Wraps type, key and text into a Speech2TVReq and sends it through the shared TV connection;
     * commands use type 0 with a key, end of speech uses TYPE_SPEECH_END with the text.
     */
    public void sendSpeechEvent(int eventType, int operate, String keyWord) {
        Speech2TVReq speech2TVReq = new Speech2TVReq();
        speech2TVReq.key = operate;
        speech2TVReq.type = eventType;
        speech2TVReq.keyWord = keyWord;
        TvConnection.getInstance().sendPacket(speech2TVReq);
    }

    /**
     * Merges one recognizer result into the running transcript. The parsed text is stored under
     * the JSON sn field, so a repeated sn replaces its earlier piece, and the LinkedHashMap keeps
     * pieces in first-arrival order. Example: sn 1 gives "play", sn 2 gives "news", producing
     * "playnews", which is appended to resultList. A missing sn uses the empty key, and unparsable
     * JSON uses the null key.
     */
    private String buildResultText(RecognizerResult results) {
        String text = ResultParser.parseResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        if(!TextUtils.isEmpty(resultBuffer.toString())){
            resultList.add(resultBuffer.toString());
        }
        return resultBuffer.toString();
    }

    // 供同包的监听与回调类访问
    public static Context accessContext(SpeechManager manager) {
        return manager.mContext;
    }

    public static VideoDialog accessVideoDialog(SpeechManager manager) {
        return manager.videoDialog;
    }

    public static SearchDialog accessSearchDialog(SpeechManager manager) {
        return manager.searchDialog;
    }

    /**
     * Returns the live map, so changes made through it are seen by buildResultText.
     */
    public static HashMap accessResultMap(SpeechManager manager) {
        return manager.resultMap;
    }

    public static DownloadDialog accessDownloadDialog(SpeechManager manager) {
        return manager.downloadDialog;
    }

    public static int accessMode(SpeechManager manager) {
        return manager.mode;
    }

    public static ArrayList<String> accessResultList(SpeechManager manager) {
        return manager.resultList;
    }

    public static void accessInitSpeechUtility(SpeechManager manager, Context context) {
        manager.initSpeechUtility(context);
    }

    public static void accessCreateRecognizer(SpeechManager manager, Context context) {
        manager.createRecognizer(context);
    }

    /**
     * Stores the list for the next search dialog and returns it unchanged.
     */
    public static List accessSetSearchResults(SpeechManager manager, List searchResults) {
        manager.searchResults = searchResults;
        return searchResults;
    }

    public static void accessLogInfo(SpeechManager manager, String text) {
        manager.logInfo(text);
    }

    /**
     * Replaces the manager's download dialog reference and returns the same object.
     */
    public static DownloadDialog accessSetDownloadDialog(SpeechManager manager, DownloadDialog downloadDialog) {
        manager.downloadDialog = downloadDialog;
        return downloadDialog;
    }

    public static void accessShowDialog(SpeechManager manager, Context context, int mode) {
        manager.showDialog(context, mode);
    }

    public static String accessBuildResultText(SpeechManager manager, RecognizerResult results) {
        return manager.buildResultText(results);
    }

    public static void accessProcessText(SpeechManager manager, String text) {
        manager.processText(text);
    }

}
