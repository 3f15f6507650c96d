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
        speechManager.manualStopped = false;
        speechManager.destroyed = false;
        SpeechManager.logMessage(speechManager, "开始说话");
        SpeechManager.getResultMap(speechManager).clear();
        SpeechManager.getResultList(speechManager).clear();
    }

    @Override
    public void onEndOfSpeech() {
        SpeechManager.logMessage(speechManager,"结束说话");
        if(SpeechManager.getMode(speechManager)==0){
            if(SpeechManager.getVideoDialog(speechManager)!=null&& SpeechManager.getVideoDialog(speechManager).isShowing()) {
                SpeechManager.getVideoDialog(speechManager).setState(2,null);
            }
        }else if(SpeechManager.getMode(speechManager) == 1){
            if(SpeechManager.getSearchDialog(speechManager)!=null&& SpeechManager.getSearchDialog(speechManager).isShowing()) {
                SpeechManager.getSearchDialog(speechManager).setState(2,null);
            }
        }
        String text = null;
        if(SpeechManager.getResultList(speechManager)!=null&& SpeechManager.getResultList(speechManager).size()>0){
            text = SpeechManager.getResultList(speechManager).get(SpeechManager.getResultList(speechManager).size()-1);
        }
        if(!TextUtils.isEmpty(text)){
            Log.d("SpeechManager", "识别结果:" + text);
            SpeechManager.processText(speechManager,text);
        }
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        if(speechManager.destroyed)
            return;
        if(recognizerResult!=null){
            Log.d("SpeechManager", "recognizer result："+recognizerResult.getResultString());
            SpeechManager.parseResultText(speechManager, recognizerResult);
            if(speechManager.manualStopped){
                speechManager.manualStopped = false;
                String text = null;
                if(SpeechManager.getResultList(speechManager)!=null&& SpeechManager.getResultList(speechManager).size()>0){
                    text = SpeechManager.getResultList(speechManager).get(SpeechManager.getResultList(speechManager).size()-1);
                }
                if(!TextUtils.isEmpty(text)){
                    Log.d("SpeechManager", "识别结果:" + text);
                    SpeechManager.processText(speechManager,text);
                }
            }
        }else {
            Log.d("SpeechManager", "recognizer result : null");
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        SpeechManager.logMessage(speechManager, "onError Code："+	speechError.getErrorCode());
        if(SpeechManager.getMode(speechManager)==0){
            if(SpeechManager.getVideoDialog(speechManager)!=null&& SpeechManager.getVideoDialog(speechManager).isShowing()) {
                SpeechManager.getVideoDialog(speechManager).setState(6,null);
            }
        }else if(SpeechManager.getMode(speechManager) == 1){
            if(SpeechManager.getSearchDialog(speechManager)!=null&& SpeechManager.getSearchDialog(speechManager).isShowing()) {
                SpeechManager.getSearchDialog(speechManager).setState(6,null);
            }
        }
        speechManager.sendSpeechEvent(2,0, "");
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
    }
}
