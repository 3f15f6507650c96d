/*
 * Each call builds the target File from dir and name, sets up the library with the app's context,
 * and starts one task for the url that writes to that path. The library's sample listener forwards
 * progress, completion and errors to the callback. No state is kept between calls.
 */
package com.braderio.m9ikandian.base;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.io.File;

import app.common.AppContext;

/**
 * Downloads one file into a folder under the given name with the FileDownloader library, telling
 * the callback its progress, its failure or the finished file.
 */
public class FileDownloader {

    /**
     * onSuccess receives the same File the task's path was set to.
     */
    public interface DownloadCallback {
        void onProgress(int read, int total, int progress);

        void error(Throwable exception);

        void onSuccess(File file);
    }

    public static void download(String url, String dir, String name, final DownloadCallback callback) {
        Context context = AppContext.mContext;
        final File file = new File(dir, name);
        com.liulishuo.filedownloader.FileDownloader.setup(context);
        com.liulishuo.filedownloader.FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Percent from bytes: 512 of 2048 gives 512*100/2048 = 25. The 100L makes
                        // the product a long so big files don't overflow int. A total of 0 or
                        // less, when the size is unknown, reports 0.
                        callback.onProgress(soFarBytes, totalBytes, totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        callback.onSuccess(file);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        callback.error(e);
                    }
                })
                .start();
    }
}
