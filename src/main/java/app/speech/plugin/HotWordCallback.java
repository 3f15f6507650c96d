/*
 * Receives the hot-word reply. When it is non-null, its hot-word data is passed to the speech
 * manager's search results through a static accessor. Errors and null replies are ignored.
 */
package app.speech.plugin;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.HotWordModel;

public class HotWordCallback implements UploadListener<HotWordModel>{

    /** 语音管理器实例 */
    public final SpeechManager speechManager;

    public HotWordCallback(SpeechManager speechManager) {
        this.speechManager = speechManager;
    }

    @Override
    public void onDataLoaded(HotWordModel data) {
        if(null != data){
            SpeechManager.accessSetSearchResults(speechManager,data.getHotWord());
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
