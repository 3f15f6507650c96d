/*
 * Chains two asynchronous steps under the shared downloading flag: startFastDownload sets it and
 * asks the backend, onDataLoaded passes the address to download, and download's listener opens the
 * installer. The flag is cleared on every exit (no address, request error, file error,
 * completion), and any call made while it is set returns at once.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import app.common.net.HttpEngine;
import app.common.net.UploadListener;
import app.media.util.AppVersionUtils;
import app.network.api.UserApi;

import com.braderio.m9ikandian.base.network.response.UpdateResponse;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Downloads the newest package of this app for the update prompt: asks the backend for this
 * channel's latest version, fetches its file with FileDownloader and, once it is complete, opens
 * it for installing. One download at a time.
 */
public class DownloadController {
    private static DownloadController instance;
    /**
     * The application context, so that the process-long singleton holds no activity and can start
     * the installer with FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    /**
     * True from startFastDownload until the request or the file download ends, whether it succeeds
     * or fails.
     */
    public boolean downloading;

    private DownloadController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController(context);
        }
        return instance;
    }

    public void startFastDownload() {
        if (downloading) {
            return;
        }
        downloading = true;
        HttpEngine engine = HttpEngine.getInstance();
        engine.enqueue(engine.service(UserApi.class).getChannelLatestVersion(AppVersionUtils.getVersionCode(context),
                DeviceConfig.channel, 0, context.getPackageName(), Build.VERSION.SDK_INT, DeviceConfig.getDeviceId()),
                new UploadListener<UpdateResponse>() {
                    @Override
                    public void onDataLoaded(UpdateResponse data) {
                        // An answer without info or an address means there is nothing to fetch, so
                        // the flag is cleared without a toast.
                        if (data.getInfo() == null || data.getInfo().getDownloadUrl() == null) {
                            downloading = false;
                            return;
                        }
                        download(data.getInfo().getDownloadUrl());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        downloading = false;
                        ToastUtil.show(context, "下载失败，请稍后重试");
                    }
                });
    }

    private void download(String url) {
        // getExternalFilesDir gives null when external storage is unavailable, and the file then
        // goes to internal storage; the file name is the URL's last path segment, so
        // ".../app-release.apk" gives "app-release.apk".
        File dir = context.getExternalFilesDir("download");
        final File apk = new File(dir == null ? context.getFilesDir() : dir, Uri.parse(url).getLastPathSegment());
        FileDownloader.setup(context);
        FileDownloader.getImpl().create(url).setPath(apk.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downloading = false;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The URI comes from the FileProvider registered as the package name plus
                        // ".fileprovider", and FLAG_GRANT_READ_URI_PERMISSION lets the installer
                        // read the file.
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                                "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        downloading = false;
                        ToastUtil.show(context, "下载失败，请稍后重试");
                    }
                })
                .start();
    }
}
