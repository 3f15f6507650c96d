/*
 * Downloads, unpacks and loads the native speech library on demand. checkAndDownload records the
 * listener and sub-directory, then requests plugin info. PluginInfoCallback starts the archive
 * download, and DownloadTaskListener triggers extraction when the download completes. Extraction
 * posts LibraryLoadTask, which loads the library and notifies the listener. Callback classes reach
 * the private steps through the static entry points at the end, and the static downloading flag
 * blocks a second download while one is running.
 */
package app.speech.plugin;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.common.StorageDirs;
import app.common.net.CoreManager;
import app.common.net.RequestTask;

import com.liulishuo.filedownloader.FileDownloader;

import com.braderio.m9ikandian.base.entity.PluginInfoModel;

import java.io.File;

/**
 * 语音相关so文件下载器
 */
public class SpeechPluginDownloader {
    public static final String LOG_TAG = "SpeechDownload";
    /**
     * Created lazily on first call. The context passed on that first call is kept, and the
     * contexts from later calls are ignored.
     */
    public static SpeechPluginDownloader mInstance;
    public String libSubDirectory;
    public String libDirectory;
    /**
     * Static, so it is shared by all instances. It is set after a download starts and cleared by
     * DownloadTaskListener on error or completion.
     */
    public static boolean downloading;
    public PluginInfoModel pluginInfo;
    public Context mContext;
    /**
     * Bound to the looper of the thread that constructs the downloader, and the delayed library
     * load runs there.
     */
    public Handler handler = new Handler();
    public DownloadListener listener;

    public SpeechPluginDownloader(Context context){
        this.mContext = context;
    }

    public interface DownloadListener{
        void onDownloadFailed();
        void onLoadFailed();
        void onLoaded();
    }

    public static SpeechPluginDownloader getInstance(Context context){
        if(mInstance==null){
            mInstance = new SpeechPluginDownloader(context);
        }
        return mInstance;
    }

    /**
     * The listener and sub-directory replace any earlier ones, so only the most recent caller is
     * notified.
     */
    public void checkAndDownload(String pluginId,String subDir,String fileName,DownloadListener listener){
        this.listener = listener;
        this.libSubDirectory = subDir;
        queryPluginInfo(pluginId,subDir,fileName);
    }

    private void queryPluginInfo(String pluginId,String subDir,String fileName){
        new RequestTask(CoreManager.getInstance()).request(pluginId,subDir,fileName,new PluginInfoCallback(this));
    }

    private void downloadPlugin(final String downloadUrl){

        // The directory is recorded even when the download is skipped, because extraction and
        // loading both read it.
        libDirectory = StorageDirs.getDownloadDir(mContext);
        if(downloading){
            Log.i(LOG_TAG,"正在下载ing...");
            return;
        }
        Log.i(LOG_TAG,"执行下载:"+downloadUrl);
        FileDownloader.getImpl().create(downloadUrl).setPath(libDirectory+ "armeabi.zip")
                .setListener(new DownloadTaskListener(this))
                .start();
        downloading = true;
    }

    private void extractPlugin(){
        if(TextUtils.isEmpty(libDirectory))
            return;
        try {
            File file = new File(libDirectory+"armeabi.zip");
            if(file.exists()){
                ZipUtil.unzip(libDirectory+"armeabi.zip",libDirectory);
                // The load runs 500 ms later on the handler's thread. An exception from unzipping
                // skips it and reports onLoadFailed instead.
                handler.postDelayed(new LibraryLoadTask(this), 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(listener!=null)listener.onLoadFailed();
        }
    }


    private boolean loadNativeLibrary(Context context){
        // The path joins the download directory, the sub-directory from checkAndDownload and
        // libmsc.so. For example, directory "/d/" and sub-directory "armeabi" give
        // "/d/armeabi/libmsc.so".
        final String libPath = libDirectory+libSubDirectory + File.separator + "libmsc.so";
        File file = new File(libPath);
        if(file.exists()){
            Log.i(LOG_TAG,"after download check 1");
            System.load(file.getAbsolutePath());
            // The flag is set only after System.load returns. A link error thrown by System.load
            // leaves this method before the flag is set or the listener is notified.
            SpeechManager.isLibLoaded = true;
            if(listener!=null)listener.onLoaded();
            return true;
        }else {
            Log.i(LOG_TAG,"after download check 2");
            if(listener!=null)listener.onLoadFailed();
            return false;
        }
    }

    /** 供回调类调用私有方法的静态入口 */
    public static void startDownload(SpeechPluginDownloader downloader, String downloadUrl){
        downloader.downloadPlugin(downloadUrl);
    }

    public static Context getContext(SpeechPluginDownloader downloader){
        return downloader.mContext;
    }

    public static void extractAndLoad(SpeechPluginDownloader downloader){
        downloader.extractPlugin();
    }

    public static boolean loadLibrary(SpeechPluginDownloader downloader, Context context){
        return downloader.loadNativeLibrary(context);
    }
}
