/*
 * Bridges the speech recognizer's callbacks to the speech manager. Start of speech resets the stop
 * and destroy flags and empties the collected results. Each result goes to the manager's text
 * builder, and the last entry of the manager's result list is taken as the recognized text. That
 * text is processed at end of speech, or right after a result when a manual stop is pending. Mode
 * 0 updates the video dialog and mode 1 the search dialog, with status 2 at end of speech and 6 on
 * error.
 */
package app.speech.plugin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public class RecognizerCallback implements RecognizerListener {

    /** 语音管理器实例 */
    public final SpeechManager speechManager;

    public RecognizerCallback(SpeechManager speechManager) {
        this.speechManager = speechManager;
    }

    @Override
    public void onBeginOfSpeech() {
        // These flags are reset here so values left from a previous session neither drop this
        // session's results nor trigger processing early.
        speechManager.manualStopped = false;
        speechManager.destroyed = false;
        SpeechManager.accessLogInfo(speechManager, "开始说话");
        // Both collections are emptied so the text picked at the end comes only from this
        // session's results.
        SpeechManager.accessResultMap(speechManager).clear();
        SpeechManager.accessResultList(speechManager).clear();
    }

    @Override
    public void onEndOfSpeech() {
        SpeechManager.accessLogInfo(speechManager,"结束说话");
        if(SpeechManager.accessMode(speechManager)==0){
            // Only a dialog that exists and is currently showing is updated. The same guard
            // applies in both modes.
            if(SpeechManager.accessVideoDialog(speechManager)!=null&& SpeechManager.accessVideoDialog(speechManager).isShowing()) {
                SpeechManager.accessVideoDialog(speechManager).updateStatus(2,null);
            }
        }else if(SpeechManager.accessMode(speechManager) == 1){
            if(SpeechManager.accessSearchDialog(speechManager)!=null&& SpeechManager.accessSearchDialog(speechManager).isShowing()) {
                SpeechManager.accessSearchDialog(speechManager).updateStatus(2,null);
            }
        }
        // The last list entry is used. For example, with entries "a" and "ab" the size is 2 and
        // get(1) returns "ab". An empty list or an empty last entry leaves nothing to process.
        String text = null;
        if(SpeechManager.accessResultList(speechManager)!=null&& SpeechManager.accessResultList(speechManager).size()>0){
            text = SpeechManager.accessResultList(speechManager).get(SpeechManager.accessResultList(speechManager).size()-1);
        }
        if(!TextUtils.isEmpty(text)){
            Log.d("SpeechManager", "识别结果:" + text);
            SpeechManager.accessProcessText(speechManager,text);
        }
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        // Results that arrive after the manager is marked destroyed are dropped before they reach
        // the text builder.
        if(speechManager.destroyed)
            return;
        if(recognizerResult!=null){
            Log.d("SpeechManager", "recognizer result："+recognizerResult.getResultString());
            SpeechManager.accessBuildResultText(speechManager, recognizerResult);
            // The first non-null result after a manual stop consumes it. The flag is cleared
            // before processing, so later results do not process the text again.
            if(speechManager.manualStopped){
                speechManager.manualStopped = false;
                String text = null;
                if(SpeechManager.accessResultList(speechManager)!=null&& SpeechManager.accessResultList(speechManager).size()>0){
                    text = SpeechManager.accessResultList(speechManager).get(SpeechManager.accessResultList(speechManager).size()-1);
                }
                if(!TextUtils.isEmpty(text)){
                    Log.d("SpeechManager", "识别结果:" + text);
                    SpeechManager.accessProcessText(speechManager,text);
                }
            }
        }else {
            Log.d("SpeechManager", "recognizer result : null");
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        SpeechManager.accessLogInfo(speechManager, "onError Code："+	speechError.getErrorCode());
        if(SpeechManager.accessMode(speechManager)==0){
            if(SpeechManager.accessVideoDialog(speechManager)!=null&& SpeechManager.accessVideoDialog(speechManager).isShowing()) {
                SpeechManager.accessVideoDialog(speechManager).updateStatus(6,null);
            }
        }else if(SpeechManager.accessMode(speechManager) == 1){
            if(SpeechManager.accessSearchDialog(speechManager)!=null&& SpeechManager.accessSearchDialog(speechManager).isShowing()) {
                SpeechManager.accessSearchDialog(speechManager).updateStatus(6,null);
            }
        }
        // The error event is sent in every mode, including when no dialog is showing.
        speechManager.sendSpeechEvent(2,0, "");
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }
}
