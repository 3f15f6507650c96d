/*
 * Listener for speech engine initialization. A non-zero code is only logged with its value; code 0
 * leads to no further action.
 */
package app.speech.plugin;

import android.util.Log;

import com.iflytek.cloud.InitListener;

public class SpeechInitListener implements InitListener {

    /** 语音管理器实例 */
    public final SpeechManager speechManager;

    public SpeechInitListener(SpeechManager speechManager) {
        this.speechManager = speechManager;
    }

    @Override
    public void onInit(int code) {
        if (code != 0) {
            Log.i("SpeechManager", "初始化失败,错误码:" + code);
        }
    }
}
