package com.braderio.m9ikandian.util.apk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded APK in the system's package installer, through the app's file provider.
 */
public class ApkInstaller {

    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
