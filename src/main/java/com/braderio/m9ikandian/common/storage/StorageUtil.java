package com.braderio.m9ikandian.common.storage;

import android.content.Context;
import android.os.Environment;

import app.common.StorageDirs;

import java.io.File;

/**
 * The folders the older screens keep their files in on the phone's storage.
 */
public class StorageUtil {

    /** Where downloaded files go (an advert's APK): the app's download folder. */
    public static String getDownloadDir(Context context) {
        return StorageDirs.getDownloadDir(context);
    }

    /** Where photos taken for the user's head picture go: the app's pictures folder. */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir = dir == null ? new File(context.getFilesDir(), "pictures") : dir;
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
