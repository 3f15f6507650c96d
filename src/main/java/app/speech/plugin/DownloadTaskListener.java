/*
 * Listener for the speech plugin archive download. Only the error and completed callbacks act.
 * Both first clear the shared static downloading flag so a later download can start. Error then
 * reports failure to the downloader's listener, while completed hands over to extraction and
 * native library loading on the same downloader.
 */
package app.speech.plugin;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class DownloadTaskListener extends FileDownloadListener {

    /** 下载器实例 */
    public final SpeechPluginDownloader downloader;

    public DownloadTaskListener(SpeechPluginDownloader downloader) {
        this.downloader = downloader;
    }
    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void paused(BaseDownloadTask task, int blockIndex, int retryingTimes) {
    }

    @Override
    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

    @Override
    public void error(BaseDownloadTask task, Throwable ex) {
        // The flag is cleared before the listener is notified, so a new download requested from
        // onDownloadFailed is not turned away as already running.
        SpeechPluginDownloader.downloading = false;
        Log.i(SpeechPluginDownloader.LOG_TAG,"error");
        if(downloader.listener!=null){
            downloader.listener.onDownloadFailed();
        }
    }

    @Override
    public void blockComplete(BaseDownloadTask task) {

    }

    @Override
    public void completed(BaseDownloadTask task) {
        Log.i(SpeechPluginDownloader.LOG_TAG,"completed");
        SpeechPluginDownloader.downloading = false;
        // Extraction returns without calling the listener when the directory is empty or the
        // archive file does not exist.
        SpeechPluginDownloader.extractAndLoad(downloader);
    }

    @Override
    public void warn(BaseDownloadTask task) {

    }
}
