package app.speech.plugin;

import android.util.Log;

import c.e.a.c_2;
import c.e.a.j;

public class DownloadTaskListener extends j {

    /** 下载器实例 */
    public final SpeechPluginDownloader downloader;

    public DownloadTaskListener(SpeechPluginDownloader downloader) {
        this.downloader = downloader;
    }
    @Override
    public void a(c_2 task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void a(c_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    public void b(c_2 task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void c(c_2 task, int blockIndex, int retryingTimes) {
    }

    @Override
    public void a(c_2 task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

    @Override
    public void a(c_2 task, Throwable ex) {
        SpeechPluginDownloader.downloading = false;
        Log.i(SpeechPluginDownloader.LOG_TAG,"error");
        if(downloader.listener!=null){
            downloader.listener.onDownloadFailed();
        }
    }

    @Override
    public void i(c_2 task) {

    }

    @Override
    public void j(c_2 task) {
        Log.i(SpeechPluginDownloader.LOG_TAG,"completed");
        SpeechPluginDownloader.downloading = false;
        SpeechPluginDownloader.extractAndLoad(downloader);
    }

    @Override
    public void k(c_2 task) {

    }
}
