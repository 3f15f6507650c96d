/*
 * Reacts to the outcome of the speech plugin download. A download or load failure closes the
 * download dialog if it is showing and shows a matching toast. A successful load initializes the
 * speech utility, creates the recognizer, closes the download dialog, opens the dialog for the
 * current mode and starts listening. In mode 0 it also sends speech event 4, but only while the
 * static hasRun flag is unset.
 */
package app.speech.plugin;

import android.util.Log;

import app.common.ToastUtil;

import com.braderio.m9ikandian.model.connect.packet.requst.Speech2TVReq;

/**
 * 语音管理器初始化下载回调
 */
public class SpeechManagerDownloadListener implements SpeechPluginDownloader.DownloadListener{

    /** 语音管理器实例 */
    public final SpeechManager speechManager;

    public SpeechManagerDownloadListener(SpeechManager speechManager) {
        this.speechManager = speechManager;
    }

    @Override
    public void onDownloadFailed() {
        if(SpeechManager.accessDownloadDialog(speechManager) !=null&&SpeechManager.accessDownloadDialog(speechManager).isShowing()){
            SpeechManager.accessDownloadDialog(speechManager).dismiss();
        }
        ToastUtil.show(SpeechManager.accessContext(speechManager), "语音插件下载失败，请重试");
    }

    @Override
    public void onLoadFailed() {
        if(SpeechManager.accessDownloadDialog(speechManager) !=null&&SpeechManager.accessDownloadDialog(speechManager).isShowing()){
            SpeechManager.accessDownloadDialog(speechManager).dismiss();
        }
        ToastUtil.show(SpeechManager.accessContext(speechManager), "语音插件加载失败");
    }

    @Override
    public void onLoaded() {
        Log.i("SpeechManager", "after download newInstance");
        // The downloader calls this method only after System.load succeeds. The speech utility is
        // initialized first, then the recognizer is created, and both happen before listening
        // starts.
        SpeechManager.accessInitSpeechUtility(speechManager, SpeechManager.accessContext(speechManager));
        SpeechManager.accessCreateRecognizer(speechManager, SpeechManager.accessContext(speechManager));
        if(SpeechManager.accessDownloadDialog(speechManager) !=null&&SpeechManager.accessDownloadDialog(speechManager).isShowing()){
            SpeechManager.accessDownloadDialog(speechManager).dismiss();
            // The reference is cleared only when the dialog was showing; a dialog that was already
            // hidden stays referenced.
            SpeechManager.accessSetDownloadDialog(speechManager, null);
        }
        SpeechManager.accessShowDialog(speechManager, SpeechManager.accessContext(speechManager), SpeechManager.accessMode(speechManager));
        speechManager.startListening();
        if(SpeechManager.accessMode(speechManager)==0){
            // hasRun is set before the event is sent, so this branch runs at most once until
            // hasRun is cleared.
            if(!Speech2TVReq.hasRun){
                Speech2TVReq.hasRun = true;
                Speech2TVReq.closeTip = true;
                speechManager.sendSpeechEvent(4,1,"");
            }
        }else if(SpeechManager.accessMode(speechManager)== 1){

        }
    }
}
