/*
 * Handles the plugin-info reply in the download chain. The reply is stored on the downloader, and
 * a non-empty download URL starts the archive download. An empty URL or a request error reports
 * download failure to the downloader's listener. A null reply is stored but triggers neither a
 * download nor a failure callback.
 */
package app.speech.plugin;

import android.text.TextUtils;
import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.PluginInfoModel;

public class PluginInfoCallback implements UploadListener<PluginInfoModel> {

    /** 下载器实例 */
    public final SpeechPluginDownloader downloader;

    public PluginInfoCallback(SpeechPluginDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onDataLoaded(PluginInfoModel data) {
        // The reply is stored before the null check, so a null reply also clears any earlier
        // plugin info.
        downloader.pluginInfo = data;
        if(downloader.pluginInfo!=null){
            if(!TextUtils.isEmpty(downloader.pluginInfo.getDownloadUrl())){
                Log.i("SpeechDownload","downUrl:"+downloader.pluginInfo.getDownloadUrl());
                SpeechPluginDownloader.startDownload(downloader,downloader.pluginInfo.getDownloadUrl());
            }else {
                if(downloader.listener!=null){
                    downloader.listener.onDownloadFailed();
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if(downloader.listener!=null){
            downloader.listener.onDownloadFailed();
        }

    }
}
